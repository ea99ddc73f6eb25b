/*
 * Declares Retrofit endpoints that return RxJava Observables wrapped in HttpResult. Two of them
 * are paged queries on the same baseDataStorage path: stickers are filtered by dictType and
 * dictVal, fonts by dictType alone. The third looks up dictionary entries, with the type placed in
 * the URL path.
 */
package ja.burhanrashid52.photoeditor.photoeditor;

import com.cjj.commonlibrary.entity.base.HttpResult;
import com.evlatro.pet.model.entity.DictionaryBean;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface PhotoApi
{

    @GET("baseDataStorage")
    Observable<HttpResult<StickerBean>> getSticker(@Query("pageNo") int page, @Query("pageSize") int pageSize, @Query("dictType") String dictType,@Query("dictVal") String dictVal);

    @GET("baseDataStorage")
    Observable<HttpResult<StickerBean>> getFont(@Query("pageNo") int page, @Query("pageSize") int pageSize, @Query("dictType") String dictType);

    @GET("baseDictData/getByType/{type}")
    Observable<HttpResult<List<DictionaryBean>>> getDictionaryList(@Path("type") String type);
}
