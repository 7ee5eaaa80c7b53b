/*
 * Loads an image from a URL into an ImageView with Universal Image Loader. The shared instance has
 * no URL; load returns a new object holding the URL, and into starts the display.
 */
package unnamed;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * Loads an image from a URL into a view through Universal Image Loader:
 * getInstance().load(url).into(view).
 */
public class ImageDispatcher {
    public static final ImageDispatcher instance = new ImageDispatcher(null);
    public final String url;

    public ImageDispatcher(String url) {
        this.url = url;
    }

    public static ImageDispatcher getInstance() {
        return instance;
    }

    public ImageDispatcher load(String url) {
        return new ImageDispatcher(url);
    }

    public void into(ImageView view) {
        ImageLoader loader = ImageLoader.getInstance();
        // The loader is set up once, with its default settings, before the first image is shown.
        if (!loader.isInited()) {
            loader.init(ImageLoaderConfiguration.createDefault(view.getContext().getApplicationContext()));
        }
        loader.displayImage(url, view);
    }
}
