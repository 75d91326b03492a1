/*
 * Verifies Play Billing purchases against an RSA public key and acknowledges the verified ones,
 * all through one shared object. The key is decoded from a Base64 X.509 string in PrefKeys on the
 * first verifyPurchase call and cached in publicKey. Acknowledgement happens only once
 * billingClient has been set. Every purchase path, including purchasesUpdatedListener and
 * allPurchasesValid, runs through verifyPurchase.
 */
package app.billing

import android.util.Base64
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.AcknowledgePurchaseResponseListener
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.SkuDetails
import java.security.InvalidKeyException
import java.security.KeyFactory
import java.security.NoSuchAlgorithmException
import java.security.PublicKey
import java.security.Signature
import java.security.SignatureException
import java.security.spec.InvalidKeySpecException
import java.security.spec.X509EncodedKeySpec
import app.util2.PrefKeys
import app.events.SubscriptionEvent
import org.greenrobot.eventbus.EventBus

object BillingHelper {
    var billingClient: BillingClient? = null

    var purchaseEnabled = true
    var subscribed = false

    var publicKey: PublicKey? = null
    var productDetailsPrimary: SkuDetails? = null
    var productDetailsSecondary: SkuDetails? = null

    /**
     * A null purchases list is ignored, each verification result is discarded, and the billing
     * result code is not checked.
     */
    val purchasesUpdatedListener = PurchasesUpdatedListener { _, purchases ->
        purchases?.forEach { verifyPurchase(it) }
    }

    /**
     * Acknowledgement outcomes are ignored, so a failed acknowledge is not retried here.
     */
    private val callbackNoop = AcknowledgePurchaseResponseListener {}

    fun registerPurchaseListener() {
        val event = SubscriptionEvent()
        // Kept as the sticky SubscriptionEvent (one per class) and posted.
        EventBus.getDefault().postSticky(event)
    }

    fun verifyPurchase(purchase: Purchase): Boolean {
        if (publicKey == null) {
            val keyStr = PrefKeys.billingPublicKey.value
            // An invalid key spec surfaces as IllegalArgumentException and a missing RSA provider
            // as RuntimeException. A Base64 error on the key string is not caught and also
            // propagates, leaving publicKey null so that the next call tries again.
            publicKey = try {
                val keyBytes = Base64.decode(keyStr, Base64.DEFAULT)
                val kf = KeyFactory.getInstance("RSA")
                kf.generatePublic(X509EncodedKeySpec(keyBytes))
            } catch (e: NoSuchAlgorithmException) {
                throw RuntimeException(e)
            } catch (e: InvalidKeySpecException) {
                throw IllegalArgumentException(e)
            }
        }

        var result = false
        val pubKey = publicKey
        val dataStr = purchase.originalJson
        val signatureStr = purchase.signature

        run tryToVerify@{
            // An undecodable signature leaves result false through the labelled return, which
            // skips verification while still reaching the acknowledge check, where it then fails.
            val signature = try {
                Base64.decode(signatureStr, Base64.DEFAULT)
            } catch (e: IllegalArgumentException) {
                return@tryToVerify
            }
            try {
                val sig = Signature.getInstance("SHA1withRSA")
                sig.initVerify(pubKey)
                sig.update(dataStr.toByteArray(Charsets.UTF_8))
                result = sig.verify(signature)
            } catch (e: NoSuchAlgorithmException) {
            } catch (e: InvalidKeyException) {
            } catch (e: SignatureException) {
            }
        }

        // A purchase is acknowledged only if its signature is valid, it is in PURCHASED state and
        // it is not yet acknowledged. A pending purchase can verify true without being
        // acknowledged, and a null billingClient skips the call.
        if (result && purchase.purchaseState == Purchase.PurchaseState.PURCHASED) {
            // acknowledge purchase
            if (!purchase.isAcknowledged) {
                val req = AcknowledgePurchaseParams.newBuilder()
                    .setPurchaseToken(purchase.purchaseToken)
                    .build()

                billingClient?.acknowledgePurchase(req, callbackNoop)
            }
        }

        return result
    }

    /**
     * all stops at the first failing element, so later purchases are neither verified nor
     * acknowledged, and a non-Purchase element counts as invalid.
     */
    fun allPurchasesValid(purchases: List<*>): Boolean {
        // An empty list holds no valid purchase, so it does not count as subscribed.
        return purchases.isNotEmpty() && purchases.all { it is Purchase && verifyPurchase(it) }
    }

}
