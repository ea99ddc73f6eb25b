/*
 * Binds each media file to a PhotoEditorView card. After the view's first layout pass, it compares
 * the image's height-to-width ratio with the view's. An image taller than the view is
 * center-cropped through zoomImg and flagged longImg; any other image is shown as decoded. A
 * per-item bitmap holder is shared between that layout callback and the rotate button, so each
 * rotation works on the bitmap currently shown. Each rotation is reported to a RotateListener,
 * which must be set before the button is clicked.
 */
package ja.burhanrashid52.photoeditor.photoeditor;

import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.cardview.widget.CardView;

import com.blankj.utilcode.util.ImageUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cjj.commonlibrary.utils.BitmapUtils;
import com.cjj.commonlibrary.utils.video.MediaFile;

import ja.burhanrashid52.photoeditor.PhotoEditorView;
import ja.burhanrashid52.photoeditor.R;

import java.util.List;

public class PhotoEditorAdapter extends BaseQuickAdapter<MediaFile, BaseViewHolder>
{
    private static final String TAG = "PhotoEditorAdapter";
    private RotateListener listener;
    public PhotoEditorAdapter(int layoutResId, List<MediaFile> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MediaFile item) {

        final PhotoEditorView photoEditorView = helper.getView(R.id.photoEditorView);
        CardView rotateView = helper.getView(R.id.cvRotate);
        int[] size = ImageUtils.getSize(item.getThumbPath());
        Log.e(TAG, size.length+"convert:size "+size[0]+","+size[1]);
        // A one-slot array lets both anonymous listeners reassign the bitmap for this item, since
        // a local variable they capture must be final.
        Bitmap[] bitmap = new Bitmap[1];

        // The measured height is only known after layout, so the bitmap is decoded and sized
        // inside the global layout callback.
        photoEditorView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        int measuredHeight = photoEditorView.getMeasuredHeight();
                        int width = ScreenUtils.getScreenWidth();
                        double ratio_img = size[1]/(double)size[0];
                        double ratio_view = measuredHeight/(double)width;
                        // Both ratios are height over width, with the view width taken as the
                        // screen width. For example, a 1000x3000 image gives 3.0 and a 1080x1920
                        // view gives about 1.78, so the image is cropped and marked as long.
                        if (ratio_img > ratio_view){
                            bitmap[0] = zoomImg(ImageUtils.getBitmap(item.getThumbPath()), width, measuredHeight);
                            item.longImg = true;
                        }else {
                            bitmap[0] = ImageUtils.getBitmap(item.getThumbPath());
                        }
                        photoEditorView.getSource().setImageBitmap(bitmap[0]);
                        // Removing the listener makes the sizing run once per bind, so later
                        // layouts do not decode or crop again.
                        photoEditorView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                });
        rotateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The rotated result replaces the held bitmap, so repeated clicks keep turning
                // from the last shown orientation.
                bitmap[0] = BitmapUtils.adjustPhotoRotation(bitmap[0],90);
                photoEditorView.getSource().setImageBitmap(bitmap[0]);
                listener.rotate();
            }
        });
    }

    public void setRotateListener(RotateListener listener) {
        this.listener = listener;
    }

    /**
     * Crops the centered region of bm that matches the aspect ratio of newWidth x newHeight
     * without scaling, then recycles bm. Callers must not use bm afterwards.
     */
    public static Bitmap zoomImg(Bitmap bm, int newWidth, int newHeight) {
        // 获得图片的宽高
        int width = bm.getWidth();
        int height = bm.getHeight();
        double ratio_img = width/(double)height;
        double ratio_view = newWidth/(double)newHeight;
        int w_space = 0;
        int h_space = 0;
        // For a 1000x3000 source and a 1080x1920 target, the source ratio 0.33 is not above 0.56.
        // The width stays 1000 and the height becomes 1920*1000/1080 = 1777 in integer math, so
        // the crop starts at y = (3000-1777)/2 = 611.
        if (ratio_img>ratio_view){
             w_space = newWidth*height/newHeight;
             h_space = height;
        }else {
            w_space = width;
            h_space = newHeight*width/newWidth;
        }
        // 裁剪图片Bitmap
        Bitmap newbm = Bitmap.createBitmap(bm, width > w_space ? (width - w_space)/2 : 0,
                                height > h_space ? (height - h_space)/2 : 0,
                                w_space,
                                h_space,
                null,
                false);
        bm.recycle();
        return newbm;
    }

    public interface RotateListener{
        void rotate();
    }
}
