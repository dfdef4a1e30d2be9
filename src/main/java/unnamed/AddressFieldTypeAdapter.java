/*
 * Gson TypeAdapter for the AddressFieldType enum that writes each constant as an integer index
 * through FieldCodeWriter.writeStringIndex and reads it back through
 * FieldCodeReader.readStringIndex. The write chain and the read switch hold the same 48
 * constant-to-index pairs, so any of those constants written here reads back as the same constant.
 * The adapter keeps no state beyond the reader and writer passed in.
 */
package unnamed;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

import ro.ixsanix.utils.address.AddressFieldType;

public final class AddressFieldTypeAdapter extends TypeAdapter implements GeneratedTypeAdapter {
    
    /* ----- Interfata JSON mapping ---------------- */
    
    private FieldCodeReader reader;
    
    private FieldCodeWriter writer;
    
    /**
     * The reader and writer are stored as given and used on every call; the adapter relies on them
     * to carry the integer indices to and from the JSON stream.
     */
    public AddressFieldTypeAdapter(final FieldCodeReader reader, final FieldCodeWriter writer) {
        this.reader = reader;
        this.writer = writer;
    }   
    
    @Override
    public final void write(JsonWriter out, Object value) throws IOException {
        // A null constant is written as JSON null rather than as an index.
        if (value == null) {
            out.nullValue();
            return;
        }
        
        // A value of any other type fails here with ClassCastException.
        AddressFieldType value1 = (AddressFieldType) value;
        
        // The chain compares by identity, which is exact for enum constants, and falls through to
        // -1 for any constant not listed. Each index appears once, as the switch in read would not
        // compile otherwise, so the pairing is one-to-one. Example: PHONE is written as 244 and
        // FLOOR as 8. A new AddressFieldType constant needs a matching entry here and in read, or
        // it is written as -1.
        writer.writeStringIndex(out, value1 == AddressFieldType.PHONE ? 244 :
            value1 == AddressFieldType.PREVIOUS_INVOICE_REFERENCE ? 84 :
            value1 == AddressFieldType.EMAIL ? 74 :
            value1 == AddressFieldType.CONTRACT_REFERENCE ? 285 :
            value1 == AddressFieldType.TRANSPORT_NOTE_REFERENCE ? 87 :
            value1 == AddressFieldType.PURCHASE_ORDER_REFERENCE ? 361 :
            value1 == AddressFieldType.RECEPTION_NOTE_REFERENCE ? 164 :
            value1 == AddressFieldType.PREVIOUS_INVOICE_DATE ? 129 :
            value1 == AddressFieldType.DELIVERY_LOCATION_CODE ? 541 :
            value1 == AddressFieldType.INSTRUCTIONS ? 386 :
            value1 == AddressFieldType.COUNTY ? 498 :
            value1 == AddressFieldType.COUNTY_CODE ? 453 :
            value1 == AddressFieldType.COUNTRY ? 80 :
            value1 == AddressFieldType.COUNTRY_CODE ? 171 :
            value1 == AddressFieldType.CITY ? 205 :
            value1 == AddressFieldType.DESTINATION_FULLNAME ? 60 :
            value1 == AddressFieldType.STREET_NAME ? 527 :
            value1 == AddressFieldType.STREET_TYPE ? 449 :
            value1 == AddressFieldType.BUILDING_NO ? 134 :
            value1 == AddressFieldType.BUILDING_TYPE ? 169 :
            value1 == AddressFieldType.ACCESS_CODE ? 468 :
            value1 == AddressFieldType.ENTRANCE ? 461 :
            value1 == AddressFieldType.FLOOR ? 8 :
            value1 == AddressFieldType.APARTMENT_NO ? 473 :
            value1 == AddressFieldType.HOUSE_NO ? 479 :
            value1 == AddressFieldType.WORKPLACE ? 59 :
            value1 == AddressFieldType.HUMAN_READABLE_FULL_ADDRESS ? 472 :
            value1 == AddressFieldType.GPS_LATITUDE ? 434 :
            value1 == AddressFieldType.GPS_LONGITUDE ? 219 :
            value1 == AddressFieldType.GPS_PLACENAME ? 306 :
            value1 == AddressFieldType.GPS_PLACETYPE ? 411 :
            value1 == AddressFieldType.GPS_PLACECATEGORY ? 107 :
            value1 == AddressFieldType.IS_COMPANY ? 198 :
            value1 == AddressFieldType.COMPANY_ID ? 317 :
            value1 == AddressFieldType.COMPANY_VATID ? 185 :
            value1 == AddressFieldType.COMPANY_NATIONAL_ID ? 274 :
            value1 == AddressFieldType.COMPANY_REG_COM_ID ? 79 :
            value1 == AddressFieldType.COMPANY_LEGAL_ADDRESS ? 531 :
            value1 == AddressFieldType.COMPANY_VAT_ENABLED ? 54 :
            value1 == AddressFieldType.COMPANY_VAT_AT_CASHIN ? 156 :
            value1 == AddressFieldType.COMPANY_PHONE ? 50 :
            value1 == AddressFieldType.COMPANY_INACTIVE ? 446 :
            value1 == AddressFieldType.COMPANY_NAME ? 20 :
            value1 == AddressFieldType.NAME ? 363 :
            value1 == AddressFieldType.PF_FIRSTNAME ? 180 :
            value1 == AddressFieldType.PF_LASTNAME ? 391 :
            value1 == AddressFieldType.PF_CNP ? 543 :
            value1 == AddressFieldType.UNSTRUCTURED_ADDRESS_PLAIN_TEXT ? 435 :
            -1);
    }

    @Override
    public final Object read(JsonReader in) throws IOException {
        
        // Starts as null, so an index with no case reads back as null instead of failing; this
        // includes the -1 that write emits for an unlisted constant.
        AddressFieldType result = null;
        
        // The cases follow the same order as the write chain, so the pairs can be checked side by
        // side; changing an index on one side breaks the round trip for that constant only.
        switch (reader.readStringIndex(in)) {
            // Round trip example: write emits 244 for PHONE, and reading 244 lands here and
            // returns PHONE.
            case 244:  result = AddressFieldType.PHONE;
            break;

            case 84:  result = AddressFieldType.PREVIOUS_INVOICE_REFERENCE;
            break;

            case 74:  result = AddressFieldType.EMAIL;
            break;

            case 285:  result = AddressFieldType.CONTRACT_REFERENCE;
            break;

            case 87:  result = AddressFieldType.TRANSPORT_NOTE_REFERENCE;
            break;

            case 361:  result = AddressFieldType.PURCHASE_ORDER_REFERENCE;
            break;

            case 164:  result = AddressFieldType.RECEPTION_NOTE_REFERENCE;
            break;

            case 129:  result = AddressFieldType.PREVIOUS_INVOICE_DATE;
            break;

            case 541:  result = AddressFieldType.DELIVERY_LOCATION_CODE;
            break;

            case 386:  result = AddressFieldType.INSTRUCTIONS;
            break;

            case 498:  result = AddressFieldType.COUNTY;
            break;

            case 453:  result = AddressFieldType.COUNTY_CODE;
            break;

            case 80:  result = AddressFieldType.COUNTRY;
            break;

            case 171:  result = AddressFieldType.COUNTRY_CODE;
            break;

            case 205:  result = AddressFieldType.CITY;
            break;

            case 60:  result = AddressFieldType.DESTINATION_FULLNAME;
            break;

            case 527:  result = AddressFieldType.STREET_NAME;
            break;

            case 449:  result = AddressFieldType.STREET_TYPE;
            break;

            case 134:  result = AddressFieldType.BUILDING_NO;
            break;

            case 169:  result = AddressFieldType.BUILDING_TYPE;
            break;

            case 468:  result = AddressFieldType.ACCESS_CODE;
            break;

            case 461:  result = AddressFieldType.ENTRANCE;
            break;

            case 8:  result = AddressFieldType.FLOOR;
            break;

            case 473:  result = AddressFieldType.APARTMENT_NO;
            break;

            case 479:  result = AddressFieldType.HOUSE_NO;
            break;

            case 59:  result = AddressFieldType.WORKPLACE;
            break;

            // HUMAN_READABLE_FULL_ADDRESS, the field AddressEditPanel regenerates on every
            // refresh, travels as index 472 like any other constant.
            case 472:  result = AddressFieldType.HUMAN_READABLE_FULL_ADDRESS;
            break;

            case 434:  result = AddressFieldType.GPS_LATITUDE;
            break;

            case 219:  result = AddressFieldType.GPS_LONGITUDE;
            break;

            case 306:  result = AddressFieldType.GPS_PLACENAME;
            break;

            case 411:  result = AddressFieldType.GPS_PLACETYPE;
            break;

            case 107:  result = AddressFieldType.GPS_PLACECATEGORY;
            break;

            case 198:  result = AddressFieldType.IS_COMPANY;
            break;

            case 317:  result = AddressFieldType.COMPANY_ID;
            break;

            case 185:  result = AddressFieldType.COMPANY_VATID;
            break;

            case 274:  result = AddressFieldType.COMPANY_NATIONAL_ID;
            break;

            case 79:  result = AddressFieldType.COMPANY_REG_COM_ID;
            break;

            case 531:  result = AddressFieldType.COMPANY_LEGAL_ADDRESS;
            break;

            case 54:  result = AddressFieldType.COMPANY_VAT_ENABLED;
            break;

            case 156:  result = AddressFieldType.COMPANY_VAT_AT_CASHIN;
            break;

            case 50:  result = AddressFieldType.COMPANY_PHONE;
            break;

            case 446:  result = AddressFieldType.COMPANY_INACTIVE;
            break;

            case 20:  result = AddressFieldType.COMPANY_NAME;
            break;

            case 363:  result = AddressFieldType.NAME;
            break;

            case 180:  result = AddressFieldType.PF_FIRSTNAME;
            break;

            case 391:  result = AddressFieldType.PF_LASTNAME;
            break;

            case 543:  result = AddressFieldType.PF_CNP;
            break;

            // UNSTRUCTURED_ADDRESS_PLAIN_TEXT, the only key AddressEntry.isPlainText allows in a
            // plain-text entry, maps to 435 in both directions.
            case 435:  result = AddressFieldType.UNSTRUCTURED_ADDRESS_PLAIN_TEXT;
            break;
        }
        
        // The constant, or null, is returned as Object because the adapter extends the raw
        // TypeAdapter type.
        return result;
    }
}
