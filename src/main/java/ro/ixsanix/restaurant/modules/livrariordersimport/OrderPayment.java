/*
 * Holds one payment, a type text and an amount, and writes and reads it as a JSON object through
 * Gson's streaming API, using numeric name indexes that toJson and fromJson must keep paired.
 */
package ro.ixsanix.restaurant.modules.livrariordersimport;

import com.google.gson.Gson;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.io.Serializable;

import ro.prinezo.utils.noarch.ProguardKeepMethods;
import ro.prinezo.utils.noarch.ProguardKeepNames;

import unnamed.AdapterLookup;
import unnamed.FieldCodeReader;
import unnamed.FieldCodeWriter;

public class OrderPayment implements Serializable, ProguardKeepMethods, ProguardKeepNames {

    /**
     * Package-private, so other classes in this package can read and set both fields without the
     * accessors.
     */
    String paymentType;
    /**
     * A primitive double, so an absent or null amount leaves 0.0 on a new instance.
     */
    double value;

    public OrderPayment() {
        super();
    }

    public String getPaymentType() {
        return paymentType;
    }

    public void setPaymentType(String paymentType) {
        this.paymentType = paymentType;
    }

    public double getValue() {
        return value;
    }

    public void setValue(double value) {
        this.value = value;
    }
    public void toJson(Gson gson, JsonWriter _writer, FieldCodeWriter nameWriter)
            throws IOException {
        _writer.beginObject();

        if ((Object) this != paymentType) {
            nameWriter.writeNameIndex(_writer, 309);
            _writer.value(paymentType);
        }

        // Code: value, Type: double, Boxing Required: true
        nameWriter.writeNameIndex(_writer, 532);
        // Written unconditionally, including the default 0.0 of a payment whose amount was never
        // set.
        AdapterLookup.adapterFor(gson, double.class, value).write(_writer, value);

        _writer.endObject();
    }

    public void fromJson(Gson gson, JsonReader _reader, FieldCodeReader nameReader)
            throws IOException {
        _reader.beginObject();
        while (_reader.hasNext()) {
            int _code = nameReader.readNameIndex(_reader);
            boolean _peeked = _reader.peek() != JsonToken.NULL;
            switch (_code) {
                // Code: paymentType, Type: String, Not Boxing Required
                case 309:
                    if (_peeked) {
                        // Boolean tokens go through Boolean.toString because nextString refuses
                        // them, while numbers come back as their text, so 3 becomes "3".
                        if (_reader.peek() != JsonToken.BOOLEAN) {
                            paymentType = _reader.nextString();
                        } else {
                            paymentType = Boolean.toString(_reader.nextBoolean());
                        }
                    } else {
                        paymentType = null;
                        _reader.nextNull();
                    }
                    break;
                // Code: value, Type: double, Boxing Required: true
                case 532:
                    if (_peeked) {
                        // A null token never reaches this adapter call, since the else branch
                        // consumes it first, and the result is unboxed into the primitive field.
                        this.value = gson.getAdapter(Double.class).read(_reader);
                    } else {
                        // Consuming the null keeps the reader aligned; the amount keeps its
                        // previous value.
                        _reader.nextNull();
                    }
                    break;

                default:
                    _reader.skipValue();
                    break;
            }
        }
        _reader.endObject();
    }

}
