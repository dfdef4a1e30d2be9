/*
 * Wraps a list of orders with a count and turns both to and from JSON through Gson's streaming
 * API. Each field is written under a numeric name index and read back through the matching case in
 * fromJson. The count is stored as read and is never compared with the list's size.
 */
package ro.ixsanix.restaurant.modules.livrariordersimport;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.io.Serializable;
import java.util.List;

import ro.prinezo.utils.noarch.ProguardKeepMethods;
import ro.prinezo.utils.noarch.ProguardKeepNames;

import unnamed.OrdersAdapter;
import unnamed.AdapterLookup;
import unnamed.FieldCodeReader;
import unnamed.FieldCodeWriter;

public class OrderList implements Serializable, ProguardKeepMethods, ProguardKeepNames {

    private List<Order> orders;
    private int count;

    public List<Order> getOrders() {
        return orders;
    }

    public void setOrders(List<Order> orders) {
        this.orders = orders;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public OrderList() {
        super();
    }

    public void toJson(Gson gson, JsonWriter _writer, FieldCodeWriter nameWriter)
            throws IOException {
        _writer.beginObject();

        // Code: count, Type: int, Boxing Required: true
        nameWriter.writeNameIndex(_writer, 96);
        // Written unconditionally, so a new OrderList goes out with count 0.
        _writer.value(this.count);

        if (this != orders) {
            nameWriter.writeNameIndex(_writer, 166);
            // OrdersAdapter writes the list here, and fromJson reads it back with the same adapter
            // class.
            AdapterLookup.adapterFor(gson, new OrdersAdapter(), orders).write(_writer, orders);
        }

        _writer.endObject();

    }

    public void fromJson(Gson gson, JsonReader _reader, FieldCodeReader nameReader)
            throws IOException {

        _reader.beginObject();
        while (_reader.hasNext()) {
            int _code = nameReader.readNameIndex(_reader);
            boolean _peeked = _reader.peek() != JsonToken.NULL;
            switch (_code) {
                // Code: count, Type: int, Boxing Required: true
                case 96:
                    if (_peeked) {
                        try {
                            // nextInt accepts an integer number or a quoted integer string; 2.5 or
                            // a value beyond int range throws NumberFormatException, which is
                            // rewrapped so callers see Gson's JsonSyntaxException.
                            this.count = _reader.nextInt();
                        } catch (NumberFormatException e) {
                            throw new JsonSyntaxException(e);
                        }
                    } else {
                        // A null count is consumed and leaves the field as it was.
                        _reader.nextNull();
                    }
                    break;

                case 166:
                    if (_peeked) {
                        this.orders = gson.getAdapter(new OrdersAdapter()).read(_reader);
                    } else {
                        this.orders = null;
                        _reader.nextNull();
                    }
                    break;
                // Unknown indexes are skipped whole so reading continues at the next name.
                default:
                    _reader.skipValue();
                    break;
            }
        }
        _reader.endObject();
    }


}
