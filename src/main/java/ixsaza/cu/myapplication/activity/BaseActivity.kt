/*
 * Base for screens whose layout has an AdView with id adView: each resume loads a banner into it
 * and tries to show an interstitial, and any options item triggers back navigation. The non-null
 * assertion throws if that view is absent.
 */
package ixsaza.cu.myapplication.activity

import android.support.v7.app.AppCompatActivity
import android.view.MenuItem
import com.google.android.gms.ads.AdView
import com.ixronix.wpnews.utility.ExtraAdsManager
import ixsaza.cu.myapplication.R

open class BaseActivity : AppCompatActivity() {

    override fun onResume() {
        super.onResume()
        ExtraAdsManager.loadBanner(findViewById<AdView>(R.id.adView)!!)
        ExtraAdsManager.showInterstitial {  }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        onBackPressed()
        return super.onOptionsItemSelected(item)
    }
}
