/*
 * Converts SystemParam values to and from JSON as fixed integer indexes handed to a
 * FieldCodeWriter and read back through a FieldCodeReader. write picks the index with a chain of
 * identity tests and read maps it back with a switch, so the two tables must hold the same pairs;
 * each of the 26 constants listed here round-trips, e.g. LOGO_FILE is written as 172 and case 172
 * yields LOGO_FILE. A constant not listed is written as -1, which no case matches, so it reads
 * back as null.
 */
package unnamed;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

public final class ParamTypeAdapter extends TypeAdapter<SystemParam> implements GeneratedTypeAdapter {

	/**
	 * Decodes the index from the JSON stream in read.
	 */
	private FieldCodeReader idReader;
	/**
	 * Encodes the chosen index to the JSON stream in write.
	 */
	private FieldCodeWriter idWriter;
 
    public ParamTypeAdapter(FieldCodeReader idReader, FieldCodeWriter idWriter) {
        this.idReader = idReader;
        this.idWriter = idWriter;
    }
 
    @Override
    public final void write(JsonWriter out, SystemParam value) throws IOException {
        // A null value becomes a JSON null and never reaches the index writer.
        if (value == null) {
            out.nullValue();
        } else {
            // Tests run top to bottom and the first match picks the index; -1 is the fallback when
            // no constant matches, so a new pair must be added both here and in read.
            idWriter.writeStringIndex(out, 
            	value == SystemParam.LIB_DEVER_JAR_SHA256 ? 266 : 
			    value == SystemParam.LOGO_FILE ? 172 : 
			    value == SystemParam.LIB_DEVER_JAR_SIGNED ? 517 : 
			    value == SystemParam.PARAMS_ALL ? 304 : 
			    value == SystemParam.DB_SERVER_PORT ? 245 : 
			    value == SystemParam.SOCIETATE_NAME ? 4 : 
			    value == SystemParam.HDD_ID ? 439 : 
			    value == SystemParam.DB_NAME ? 342 : 
			    value == SystemParam.IS_DAEMON ? 215 : 
			    value == SystemParam.SOCIETATE_CUI ? 345 : 
			    value == SystemParam.LIB_MAJOR_VERSION ? 376 : 
			    value == SystemParam.XML_LAUNCHER_DIR ? 310 : 
			    value == SystemParam.DB_SERVER_HOST ? 348 : 
			    value == SystemParam.WORKING_DIR ? 284 : 
			    value == SystemParam.OS_TYPE ? 357 : 
			    value == SystemParam.LOCAL_IP ? 195 : 
			    value == SystemParam.LIB_CURRENT_VERSION ? 289 : 
			    value == SystemParam.PC_NAME ? 395 : 
			    value == SystemParam.LIB_DEVER_JAR_NAME ? 99 : 
			    value == SystemParam.DB_MAJOR_VERSION ? 162 : 
			    value == SystemParam.SOCIETATE_BRAND ? 396 : 
			    value == SystemParam.DB_CURRENT_VERSION ? 58 : 
			    value == SystemParam.STARTUP_DATE ? 293 : 
			    value == SystemParam.ROUTER_IP ? 264 : 
			    value == SystemParam.PARAMS_MODULES ? 547 : 
			    value == SystemParam.CURRENT_DATE ? 241 : 
			    	-1
		    );
        }
    }
 
    @Override
    public final SystemParam read(JsonReader in) throws IOException {
    	
    	// Everything read returns rests on this index; any value outside the case list leaves r
    	// null.
    	int id = idReader.readStringIndex(in);
    	
        SystemParam r = null;
        switch (id) {
	        case 266:
		        r = SystemParam.LIB_DEVER_JAR_SHA256; break;
		    case 172:
		        r = SystemParam.LOGO_FILE; break;
		    case 517:
		        r = SystemParam.LIB_DEVER_JAR_SIGNED; break;
		    case 304:
		        r = SystemParam.PARAMS_ALL; break;
	        case 245:
		        r = SystemParam.DB_SERVER_PORT; break;
		    case 4:
		        r = SystemParam.SOCIETATE_NAME; break;
		    case 439:
		        r = SystemParam.HDD_ID; break;
		    case 342:
		        r = SystemParam.DB_NAME; break;
	        case 215:
		        r = SystemParam.IS_DAEMON; break;
		    case 345:
		        r = SystemParam.SOCIETATE_CUI; break;
		    case 376:
		        r = SystemParam.LIB_MAJOR_VERSION; break;
		    case 310:
		        r = SystemParam.XML_LAUNCHER_DIR; break;
		    case 348:
		        r = SystemParam.DB_SERVER_HOST; break;
		    case 284:
		        r = SystemParam.WORKING_DIR; break;
		    case 357:
		        r = SystemParam.OS_TYPE; break;
		    case 195:
		        r = SystemParam.LOCAL_IP; break;
		    case 289:
		        r = SystemParam.LIB_CURRENT_VERSION; break;
		    case 395:
		        r = SystemParam.PC_NAME; break;
		    case 99:
		        r = SystemParam.LIB_DEVER_JAR_NAME; break;
		    case 162:
		        r = SystemParam.DB_MAJOR_VERSION; break;
		    case 396:
		        r = SystemParam.SOCIETATE_BRAND; break;
		    case 58:
		        r = SystemParam.DB_CURRENT_VERSION; break;
		    case 293:
		        r = SystemParam.STARTUP_DATE; break;
		    case 264:
		        r = SystemParam.ROUTER_IP; break;
		    case 547:
		        r = SystemParam.PARAMS_MODULES; break;
		    case 241:
		        r = SystemParam.CURRENT_DATE; break;
        }
        // Unknown indexes give null rather than an exception, so callers must accept a null
        // SystemParam.
        return r;
    }
}
