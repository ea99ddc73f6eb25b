/*
 * A RecyclerView adapter shows a list of color ints as card backgrounds and reports the tapped
 * color to a listener. Each ViewHolder installs one click handler when it is created. At click
 * time, that handler looks up the color at the holder's current adapter position and passes it to
 * the listener set through setOnColorPickerClickListener. Without explicit colors, the adapter
 * uses a nine-color palette resolved from resources.
 */
package ja.burhanrashid52.photoeditor.photoeditor;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.cjj.commonlibrary.R;

import java.util.ArrayList;
import java.util.List;

public class ColorPickerAdapter extends RecyclerView.Adapter<ColorPickerAdapter.ViewHolder> {
    private Context context;
    private List<Integer> colorPickerColors;
    private LayoutInflater inflater;
    private OnColorPickerClickListener onColorPickerClickListener;

    /**
     * The list is kept by reference and read on every bind and click. Changes to it appear only
     * after the RecyclerView is notified.
     */
    ColorPickerAdapter(Context context, List<Integer> colorPickerColors) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.colorPickerColors = colorPickerColors;
    }

    /**
     * Delegates with the default palette. The reassignments that follow repeat what the delegated
     * constructor has already done.
     */
    ColorPickerAdapter(Context context) {
        this(context, getDefaultColors(context));
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = inflater.inflate(R.layout.color_picker_item_list, viewGroup,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Each item only takes its card background from the color at its position. All click
        // handling lives in the ViewHolder.
        holder.colorPickerView.setCardBackgroundColor(colorPickerColors.get(position));
    }

    @Override
    public int getItemCount() {
        return colorPickerColors.size();
    }

    /**
     * Builds a two-layer oval drawable. LayerDrawable draws layers in array order, so the 5x5
     * white oval at index 0 sits beneath the 20x20 oval in the given color at index 1.
     */
    private void buildColorPickerView(View colorPickerView, int color) {
        colorPickerView.setVisibility(View.VISIBLE);
        ShapeDrawable oval = new ShapeDrawable(new OvalShape());
        oval.setIntrinsicHeight(20);
        oval.setIntrinsicWidth(20);
        oval.setBounds(new Rect(0, 0, 20, 20));
        oval.getPaint().setColor(color);
        ShapeDrawable oval2 = new ShapeDrawable(new OvalShape());
        oval2.setIntrinsicHeight(5);
        oval2.setIntrinsicWidth(5);
        oval2.setBounds(new Rect(0, 0, 5, 5));
        oval2.getPaint().setColor(Color.WHITE);
        oval2.setPadding(10,10,10,10);
        Drawable[] drawables= new Drawable[2];
        drawables[0] = oval2;
        drawables[1] = oval;
        LayerDrawable ld = new LayerDrawable(drawables);
        colorPickerView.setBackgroundDrawable(ld);

    }

    public void setOnColorPickerClickListener(OnColorPickerClickListener onColorPickerClickListener) {
        this.onColorPickerClickListener = onColorPickerClickListener;
    }

    public interface OnColorPickerClickListener {
        void onColorPickerClickListener(int colorCode);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        CardView colorPickerView;

        public ViewHolder(View itemView) {
            super(itemView);
            colorPickerView = itemView.findViewById(R.id.color_picker_view);
            // The handler is attached once per holder rather than on each bind. Because it reads
            // getAdapterPosition when tapped, a recycled holder reports the color of the item it
            // currently shows.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // With no listener registered, taps are ignored.
                    if (onColorPickerClickListener != null) {
                        onColorPickerClickListener.onColorPickerClickListener(colorPickerColors.get(getAdapterPosition()));
                    }
                }
            });
        }
    }

    /**
     * A new list is built on each call, so callers may modify it. The order is white, then black,
     * then seven resource colors, and ContextCompat resolves each one against the given context.
     */
    public static List<Integer> getDefaultColors(Context context) {
        List<Integer> colorPickerColors = new ArrayList<>();
        colorPickerColors.add(ContextCompat.getColor(context, R.color.white));
        colorPickerColors.add(ContextCompat.getColor(context, R.color.black));
        colorPickerColors.add(ContextCompat.getColor(context, R.color.color_FD5252));
        colorPickerColors.add(ContextCompat.getColor(context, R.color.color_5856D6));
        colorPickerColors.add(ContextCompat.getColor(context, R.color.color_3298F5));
        colorPickerColors.add(ContextCompat.getColor(context, R.color.color_BF16D7));
        colorPickerColors.add(ContextCompat.getColor(context, R.color.color_53D769));
        colorPickerColors.add(ContextCompat.getColor(context, R.color.color_FFCC00));
        colorPickerColors.add(ContextCompat.getColor(context, R.color.color_FC7C51));
        return colorPickerColors;
    }
}
