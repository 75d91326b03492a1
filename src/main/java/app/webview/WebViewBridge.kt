/*
 * Acts as one adaptable object that fills many roles: WebView compatibility boundary, Volley
 * result delivery, cache and engine factory, stream encoder, and ad and reward listener. The
 * role's target is held untyped in delegate. Each constructor fixes kind and delegate, and each
 * method casts delegate to the type its role needs, so calling a method on an instance built for
 * another role fails at that cast. A few methods also switch on kind to choose among several
 * factories. Beyond these two fields the bridge keeps no state.
 */
package app.webview

import adcache.AdStore
import ads.AdLoadListener
import ads.AdSlot
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.util.Base64
import android.util.Log
import android.view.ViewGroup
import android.webkit.WebView
import androidx.appcompat.widget.i_2
import androidx.appcompat.widget.v3_2
import androidx.profileinstaller.ProfileInstallReceiver
import app.cache.image.DigestPool
import app.cache.image.MessageDigestHasher
import app.chat.ChatApi
import app.media.query.Scheduler
import app.ui.ColorValue
import app.util.AppUtils
import buffers.BufferPool
import codec.DataWriter
import codec.EncodeOptions
import com.android.volley.VolleyError
import com.google.android.gms.ads.OnUserEarnedRewardListener
import com.google.android.gms.ads.rewarded.RewardItem
import compat.AsyncHandlers
import di.InstanceFactory
import engine.DecodeTaskFactory
import engine.EngineTaskFactory
import engine.ReleaseListener
import engine.TaskListener
import executor.TaskExecutor
import java.io.ByteArrayInputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.lang.reflect.InvocationHandler
import java.lang.reflect.InvocationTargetException
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.concurrent.Executor
import loader.DataRequestHandler
import loader.LoaderRegistry
import loader.RequestHandler
import loader.RequestHandlerFactory
import loader.SourceFactory
import network.HandlerExecutor
import network.HttpRequest
import network.HttpResult
import org.chromium.support_lib_boundary.DropDataContentProviderBoundaryInterface
import org.chromium.support_lib_boundary.JsReplyProxyBoundaryInterface
import org.chromium.support_lib_boundary.WebMessageBoundaryInterface
import org.chromium.support_lib_boundary.WebMessageListenerBoundaryInterface
import org.chromium.support_lib_boundary.WebMessagePayloadBoundaryInterface
import org.chromium.support_lib_boundary.WebViewProviderBoundaryInterface
import org.chromium.support_lib_boundary.WebViewProviderFactoryBoundaryInterface
import org.chromium.support_lib_boundary.WebkitToCompatConverterBoundaryInterface
import org.json.JSONException
import pools.InstancePool
import profiling.ResultListener
import rewarded.LoadedAd
import rewarded.RewardedAdSession
import storage.DiskCacheProvider
import stream.StreamRequestHandler
import tasks.DispatchRunnable
import webcompat.PeerFactory
import webcompat.ProviderFactoryAdapter
import webcompat.ReplyProxy
import webcompat.WebFeatures
import webmessage.MessageData
import webport.PortHandle

class WebViewBridge : ResultListener, WebMessageListenerBoundaryInterface, ProviderFactoryAdapter, InstanceFactory, SourceFactory, RequestHandlerFactory, DataWriter, AdLoadListener, OnUserEarnedRewardListener
{
    // Selects the role. Only createHelper, createRequestHandler and onAdLoaded switch on it; the
    // other methods rely on the type of delegate.
    @JvmField
    var kind: Int = 0

    // The target for the current role, cast at every use, so its type must match the method that
    // will be called.
    @JvmField
    var delegate: Any? = null

    // Defaults to kind 11, which leaves delegate null.
    constructor() : this(11)

    constructor(kind: Int)
    {
        this.kind = kind

        // Some kinds build their own delegate. Kind 23 wraps a nested kind-22 bridge that points
        // back at this one. Kind 26 makes a kind-24 bridge that holds a DigestPool. Every kind
        // other than 11 gets a Handler on the main looper whose messages are asynchronous.
        delegate = when (kind)
        {
            11 ->
            {
                null
            }
            23 ->
            {
                WebViewBridge(this, 22)
            }
            26 ->
            {
                WebViewBridge(null as Any?)
            }
            else ->
            {
                val looper = Looper.getMainLooper()

                // On API 28 and above AsyncHandlers.createAsync is used. Below that, the hidden
                // (Looper, Callback, boolean) constructor is called by reflection with async set
                // to true. Asynchronous messages are not held back by synchronization barriers.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) AsyncHandlers.createAsync(looper)
                else
                {
                    try {
                        Handler::class.java.getDeclaredConstructor(
                            Looper::class.java,
                            Handler.Callback::class.java,
                            Boolean::class.javaPrimitiveType
                        ).newInstance(looper, null, true) as Handler
                    } catch (_: IllegalAccessException) {
                        // ignored; we will simply use the default constructor
                        Handler(looper)
                    } catch (_: InstantiationException) {
                        // ignored; we will simply use the default constructor
                        Handler(looper)
                    } catch (_: NoSuchMethodException) {
                        // ignored; we will simply use the default constructor
                        Handler(looper)
                    } catch (e: InvocationTargetException) {
                        // When the constructor itself throws, there is no fallback to a plain
                        // Handler. Unchecked causes are rethrown as they are, and checked ones are
                        // wrapped in RuntimeException.
                        val cause = e.cause

                        if (cause is RuntimeException)
                        {
                            throw cause
                        }
                        if (cause is Error)
                        {
                            throw cause
                        }
                        throw RuntimeException(cause)
                    }
                }
            }
        }
    }

    constructor(handler: Handler)
    {
        kind = 10

        delegate = HandlerExecutor(handler)
    }

    constructor(chatService: ChatApi)
    {
        kind = 13

        delegate = chatService
    }

    constructor(viewGroup: ViewGroup)
    {
        kind = 3

        delegate = viewGroup.overlay
    }

    constructor(bridge: WebViewBridge)
    {
        kind = 14

        delegate = bridge
    }

    // The argument is ignored. The DigestPool receives this bridge, and because kind 24 matches
    // neither 16 nor 17, createHelper on it yields SHA-256 hashers.
    constructor(ignored: Any?)
    {
        kind = 24

        delegate = DigestPool(this)
    }

    // General form in which the caller chooses both values and no delegate is built.
    constructor(delegate: Any?, kind: Int)
    {
        this.kind = kind

        this.delegate = delegate
    }

    @Throws(JSONException::class)
    override fun onPostMessage(webView: WebView, message: InvocationHandler, sourceOrigin: Uri, isMainFrame: Boolean, reply: InvocationHandler)
    {
        // The raw InvocationHandler objects are turned into boundary-interface objects through
        // AppUtils.newProxy before any field is read.
        val boundaryInterface = AppUtils.newProxy(WebMessageBoundaryInterface::class.java, message) as WebMessageBoundaryInterface

        val portsHandler = boundaryInterface.ports

        // Each transferred port is wrapped one to one, so the array keeps the sender's order and
        // is empty when the message carried no ports.
        val portsInstance = Array(portsHandler.size) { i -> PortHandle(portsHandler[i]) }

        // When array-buffer messages are supported, the payload carries a type. Type 0 gives a
        // string message, type 1 a byte-array message, and any other type yields null, which drops
        // the message without a reply. Without the feature, only the string data field is read.
        val webMessageCompat = if (WebFeatures.arrayBufferMessages.isSupported())
        {
            val payloadBoundaryInterface = boundaryInterface.messagePayload
            val payload = AppUtils.newProxy(WebMessagePayloadBoundaryInterface::class.java, payloadBoundaryInterface) as WebMessagePayloadBoundaryInterface
            when (payload.type) {
                0 -> MessageData(payload.asString, portsInstance)
                1 -> MessageData(payload.asArrayBuffer, portsInstance)
                else -> null
            }
        }
        else
        {
            MessageData(boundaryInterface.data, portsInstance)
        }

        webMessageCompat?.let {
            val replyBoundaryInterface = AppUtils.newProxy(JsReplyProxyBoundaryInterface::class.java, reply) as JsReplyProxyBoundaryInterface

            // The reply object is asked for its peer, and PeerFactory supplies one if none exists
            // yet; the result must be a ReplyProxy.
            val replyProxy = replyBoundaryInterface.getOrCreatePeer(PeerFactory(replyBoundaryInterface, 0)) as ReplyProxy

            val bridge = delegate as com.unity3d.services.core.webview.a_2

            // Dispatch depends only on the delegate's a field: 0 goes to onHandleInvocation and
            // any other value to onHandleCallback. The delegate must be of type a_2.
            when (bridge.a)
            {
                0 -> bridge.b.onHandleInvocation(webView, it, sourceOrigin, isMainFrame, replyProxy)
                else -> bridge.b.onHandleCallback(webView, it, sourceOrigin, isMainFrame, replyProxy)
            }
        }
    }

    override fun onReady()
    {

    }

    // The reward event goes to the listener of the RewardedAdSession held in delegate; the
    // RewardItem itself is not passed on.
    override fun onUserEarnedReward(rewardItem: RewardItem)
    {
        (delegate as RewardedAdSession).listener.onUserEarnedReward()
    }

    // Kind 16 builds a DecodeTaskFactory and kind 17 an EngineTaskFactory, each from the fields of
    // a holder object in delegate. Every other kind, including 24, builds a SHA-256 hasher. Each
    // call returns a new object.
    override fun createHelper(): Any?
    {
        return when (kind)
        {
            16 ->
            {
                val holder = delegate as ColorValue
                DecodeTaskFactory(holder.value as DiskCacheProvider, holder.state as InstancePool)
            }
            17 ->
            {
                val holder = delegate as v3_2
                EngineTaskFactory(
                    holder.a as TaskExecutor,
                    holder.b as TaskExecutor,
                    holder.c as TaskExecutor,
                    holder.d as TaskExecutor,
                    holder.e as TaskListener,
                    holder.f as ReleaseListener,
                    holder.g as InstancePool
                )
            }
            else ->
            {
                try
                {
                    // Every Java platform must provide SHA-256, so the checked exception is only
                    // rewrapped as an unchecked one.
                    MessageDigestHasher(MessageDigest.getInstance("SHA-256"))
                }
                catch (e: NoSuchAlgorithmException)
                {
                    throw (RuntimeException(e))
                }
            }
        }
    }

    // The result is logged first and then stored on the receiver in delegate, so the log entry is
    // written even when the cast fails.
    override fun reportResult(resultCode: Int, result: Any?) {
        Scheduler.resultLogger.reportResult(resultCode, result)

        (delegate as ProfileInstallReceiver).resultCode = resultCode
    }

    override fun createWebView(webview: WebView): WebViewProviderBoundaryInterface?
    {
        // Asks the wrapped provider factory for the WebView's provider and returns it as a
        // boundary-interface object. The drop-data provider and the converter below follow the
        // same pattern.
        return AppUtils.newProxy(WebViewProviderBoundaryInterface::class.java, (delegate as WebViewProviderFactoryBoundaryInterface).createWebView(webview)) as WebViewProviderBoundaryInterface?
    }

    // Unlike deliverResponse, this does not set responseDelivered. The error is wrapped in an
    // HttpResult and posted with no cache entry.
    fun deliverError(request: HttpRequest, error: VolleyError) {
        request.addMarker("post-error")

        val response = HttpResult(error)

        (delegate as Executor).execute(DispatchRunnable(request, response, null, 8))
    }

    fun deliverResponse(request: HttpRequest, response: HttpResult, cacheEntry: i_2?) {
        // The flag is set under the request's lock before the response is posted, so a reader
        // holding that lock sees it once delivery has begun.
        synchronized(request.lock) { request.responseDelivered = true }
        request.addMarker("post-response")
        (delegate as Executor).execute(DispatchRunnable(request, response, cacheEntry, 8))
    }

    override fun getDropDataProvider(): DropDataContentProviderBoundaryInterface?
    {
        return AppUtils.newProxy(DropDataContentProviderBoundaryInterface::class.java, (delegate as WebViewProviderFactoryBoundaryInterface).dropDataProvider) as DropDataContentProviderBoundaryInterface?
    }

    // Reports only WEB_MESSAGE_LISTENER for this side. queryFeatures below instead returns what
    // the wrapped factory supports.
    override fun getSupportedFeatures(): Array<String>
    {
        return arrayOf(
            "WEB_MESSAGE_LISTENER"
        )
    }

    override fun getWebkitToCompatConverter(): WebkitToCompatConverterBoundaryInterface?
    {
        return AppUtils.newProxy(WebkitToCompatConverterBoundaryInterface::class.java, (delegate as WebViewProviderFactoryBoundaryInterface).webkitToCompatConverter) as WebkitToCompatConverterBoundaryInterface?
    }

    // Copies the input stream to target through a 64 KiB buffer borrowed from the BufferPool
    // delegate. It returns true only when every byte was written and the file closed without
    // error; an IOException makes it return false. The input stream is not closed here, so the
    // caller keeps ownership of it.
    override fun writeStream(`object`: Any?, target: File, options: EncodeOptions): Boolean
    {
        val `is` = `object` as InputStream
        val data = (delegate as BufferPool).acquire(ByteArray::class.java, 65536) as ByteArray
        var ok = false
        var fos: OutputStream? = null
        try
        {
            fos = FileOutputStream(target)
            var read: Int
            while ((`is`.read(data).also { read = it }) != -1)
            {
                fos.write(data, 0, read)
            }
            // Closing inside the try makes a failed close count as failure. The finally block
            // closes again, which has no effect on an already closed FileOutputStream, and it also
            // covers exits caused by an exception.
            fos.close()
            ok = true
        }
        catch (e: IOException)
        {
            Log.isLoggable("StreamEncoder", Log.DEBUG)
        }
        finally
        {
            // fos stays null when opening target failed, so there is nothing to close. The buffer
            // goes back to the pool in every case.
            if (fos != null)
            {
                try
                {
                    fos.close()
                } catch (e: IOException)
                {
                }
            }
            (delegate as BufferPool).release(data)
        }
        return ok
    }

    // Kind 23 hands out DataRequestHandlers bound to the nested kind-22 bridge made in its
    // constructor, and other kinds hand out StreamRequestHandlers. Either way delegate must be a
    // WebViewBridge, and the request argument does not affect the result.
    override fun createRequestHandler(request: LoaderRegistry): RequestHandler
    {
        when(kind)
        {
            23 ->
            {
                return DataRequestHandler(delegate as WebViewBridge, 1)
            }
            else ->
            {
                return StreamRequestHandler(delegate as WebViewBridge)
            }
        }
    }

    override fun queryFeatures(): Array<String> {
        return (delegate as WebViewProviderFactoryBoundaryInterface).getSupportedFeatures()
    }

    // Both branches store the loaded ad in the AdStore's ads under the slot's key, taking the
    // store, slot and ad from the DispatchRunnable in delegate.
    override fun onAdLoaded()
    {
        when(kind)
        {
            27 ->
            {
                with(delegate as DispatchRunnable) { (owner as AdStore).ads.put((payload as AdSlot).key, subject as LoadedAd) }
            }
            else -> with(delegate as DispatchRunnable) { (owner as AdStore).ads.put((payload as AdSlot).key, subject as LoadedAd) }
        }
    }

    companion object
    {
        // Accepts only base64 image data URLs and returns the decoded bytes as a stream. For
        // data:image/png;base64,aGk= the comma sits at index 21, the part before it ends with
        // ;base64, and aGk= decodes to the two bytes of hi. A wrong prefix, a missing comma or a
        // non-base64 header makes require throw IllegalArgumentException, and malformed base64
        // also throws IllegalArgumentException from Base64.decode.
        @JvmStatic
        fun decodeImageDataUrl(url: String) : ByteArrayInputStream
        {
            require(url.startsWith("data:image")) { "Not a valid image data URL." }

            val commaIndex = url.indexOf(',')

            require(commaIndex != -1) { "Missing comma in data URL." }

            require(url.substring(0, commaIndex).endsWith(";base64")) { "Not a base64 image data URL." }

            val imageBytes = Base64.decode(url.substring(commaIndex + 1), Base64.DEFAULT)

            return ByteArrayInputStream(imageBytes)
        }
    }
}
