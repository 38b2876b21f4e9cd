package adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.data.DataModels;

/**
 * Suggestions for an AutoCompleteTextView: names (Strings), items (shown by name) or settings
 * (shown by text). Typing keeps the entries whose shown label contains the typed text, ignoring
 * case; picking one puts its label into the field. The resource is a layout whose root is a
 * TextView.
 */
public class ItemAdapter<T> extends ArrayAdapter<T> {
    /**
     * The full list every filter pass starts from; the adapter's own list holds only the current
     * matches.
     */
    private final List<T> all;
    private Filter filter;

    public ItemAdapter(Context context, int resource, List<T> items) {
        // The adapter works on its own copies, so filtering never changes the caller's list.
        super(context, resource, new ArrayList<>(items));
        all = new ArrayList<>(items);
    }

    public T itemAt(int position) {
        return getItem(position);
    }

    private static String label(Object item) {
        if (item instanceof DataModels.Item)
            return ((DataModels.Item) item).name;
        if (item instanceof DataModels.Setting)
            return ((DataModels.Setting) item).text;
        return String.valueOf(item);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The cast holds only while the layout's root is a TextView; setting the label replaces
        // the toString text ArrayAdapter put there.
        TextView view = (TextView) super.getView(position, convertView, parent);
        view.setText(label(getItem(position)));
        return view;
    }

    @Override
    public Filter getFilter() {
        // The filter is made once and reused, so every call gets the same instance.
        if (filter == null) {
            filter = new Filter() {
                @Override
                protected FilterResults performFiltering(CharSequence constraint) {
                    List<T> matches = new ArrayList<>();
                    // A null constraint becomes "", which every label contains, so an empty field
                    // lists every entry. Locale.ROOT keeps lowercasing independent of the device
                    // language; under a Turkish default, "I" would not lowercase to "i".
                    String typed = constraint == null ? "" : constraint.toString().toLowerCase(Locale.ROOT);
                    for (T item : all) {
                        if (label(item).toLowerCase(Locale.ROOT).contains(typed))
                            matches.add(item);
                    }
                    FilterResults results = new FilterResults();
                    results.values = matches;
                    results.count = matches.size();
                    return results;
                }

                @Override
                @SuppressWarnings("unchecked")
                protected void publishResults(CharSequence constraint, FilterResults results) {
                    // Change notices are held back so clear and addAll redraw once, not twice;
                    // ArrayAdapter's notifyDataSetChanged turns notifyOnChange back on.
                    setNotifyOnChange(false);
                    clear();
                    addAll((List<T>) results.values);
                    notifyDataSetChanged();
                }

                @Override
                public CharSequence convertResultToString(Object resultValue) {
                    // Without this the field would receive the object's toString; items put in
                    // their name and settings their text.
                    return label(resultValue);
                }
            };
        }
        return filter;
    }
}
