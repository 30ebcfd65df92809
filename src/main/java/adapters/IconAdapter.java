/*
 * Feeds the edit screen's icon list: there is one row per drawable in ICONS, and each row is
 * inflated from icon_item with its ImageView set to the drawable at that row's position. The list
 * adds no other data, so row positions and saved icon numbers are the same indexes into ICONS.
 */
package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bradaria.chechenclocks.R;

/**
 * The edit screen's icon list. A position in ICONS is what visual_edit saves as imageIcon and
 * imageIcon1, and what the customisable widgets draw.
 */
public class IconAdapter extends RecyclerView.Adapter<IconAdapter.IconHolder> {
    /**
     * Order matters because saved icon numbers index this array. Reordering entries changes what
     * existing settings draw, and removing one can leave a saved index past the end.
     */
    public static final int[] ICONS = {R.drawable.icon_circle, R.drawable.icon_square,
            R.drawable.icon_triangle, R.drawable.icon_diamond, R.drawable.icon_hexagon};
    Context context;

    public IconAdapter(Context context, RecyclerView recyclerView) {
        this.context = context;
    }

    @NonNull
    @Override
    public IconHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row itself.
        return new IconHolder(LayoutInflater.from(context).inflate(R.layout.icon_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull IconHolder holder, int position) {
        // position stays within 0 to ICONS.length - 1 because getItemCount reports the array
        // length.
        holder.icon.setImageResource(ICONS[position]);
    }

    @Override
    public int getItemCount() {
        return ICONS.length;
    }

    /**
     * Keeps the row's ImageView so that binding does not search the view tree each time.
     */
    static class IconHolder extends RecyclerView.ViewHolder {
        ImageView icon;

        IconHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.iconImage);
        }
    }
}
