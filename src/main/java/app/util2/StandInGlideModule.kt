package app.util2

import android.content.Context
import com.bumptech.glide.Glide
import com.bumptech.glide.GlideBuilder
import com.bumptech.glide.Registry
import com.bumptech.glide.load.Options
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.load.model.ModelLoader
import com.bumptech.glide.load.model.ModelLoaderFactory
import com.bumptech.glide.load.model.MultiModelLoaderFactory
import com.bumptech.glide.load.model.stream.HttpGlideUrlLoader
import com.bumptech.glide.module.GlideModule
import java.io.InputStream

/**
 * Glide fetches images itself (HttpURLConnection), not through the app's OkHttp clients: this module
 * (named in the manifest) hands every image address to Glide's own loader through
 * StandInRedirect.standIn, so a run with Options.useStandInServers loads thumbnails from the stand-in.
 */
class StandInGlideModule : GlideModule {
    override fun applyOptions(context: Context, builder: GlideBuilder) {
    }

    override fun registerComponents(context: Context, glide: Glide, registry: Registry) {
        registry.replace(GlideUrl::class.java, InputStream::class.java, Factory())
    }

    private class Loader(private val http: HttpGlideUrlLoader) : ModelLoader<GlideUrl, InputStream> {
        override fun buildLoadData(model: GlideUrl, width: Int, height: Int, options: Options): ModelLoader.LoadData<InputStream>? {
            val target = StandInRedirect.standIn(model.toStringUrl())
            return http.buildLoadData(if (target == model.toStringUrl()) model else GlideUrl(target, com.bumptech.glide.load.model.Headers { model.headers }), width, height, options)
        }

        override fun handles(model: GlideUrl): Boolean = true
    }

    private class Factory : ModelLoaderFactory<GlideUrl, InputStream> {
        override fun build(multiFactory: MultiModelLoaderFactory): ModelLoader<GlideUrl, InputStream> = Loader(HttpGlideUrlLoader())

        override fun teardown() {
        }
    }
}
