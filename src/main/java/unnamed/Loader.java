package unnamed;

import android.content.Context;

/**
 * 加载器。
 */
public interface Loader<T> {

    /**
     * 创建对象。
     */
    T create(Context context, LoaderHandler<T> loaderHandler);

}
