/*
 * Fetches editor materials from PhotoApi: sticker pages filtered by a dictionary type and value,
 * font pages filtered by type, and a dictionary list. Each method builds the request and passes it
 * to the inherited subscribe together with the caller's callback, so results reach the caller only
 * through that callback.
 */
package ja.burhanrashid52.photoeditor.photoeditor;

import com.cjj.commonlibrary.AppRetrofitServiceManager;
import com.cjj.commonlibrary.http.callback.ResultCallback;
import com.cjj.commonlibrary.model.BaseModel;

/**
 * 编辑器素材：贴纸（按分类 dictVal 分页）、字体、贴纸分类字典
 */
public class StickerFontModel extends BaseModel {

    public void getSticker(int pageNo, int pageSize, String dictType, String dictVal, ResultCallback callback) {
        // A new service manager and API proxy are built on every call; nothing is kept between
        // requests.
        subscribe(new AppRetrofitServiceManager().create(PhotoApi.class).getSticker(pageNo, pageSize, dictType, dictVal), callback);
    }

    public void getFont(int pageNo, int pageSize, String dictType, ResultCallback callback) {
        subscribe(new AppRetrofitServiceManager().create(PhotoApi.class).getFont(pageNo, pageSize, dictType), callback);
    }

    public void getDictionaryList(String type, ResultCallback callback) {
        subscribe(new AppRetrofitServiceManager().create(PhotoApi.class).getDictionaryList(type), callback);
    }
}
