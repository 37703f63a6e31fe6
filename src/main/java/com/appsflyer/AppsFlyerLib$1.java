/*
 * Callback that merges incoming attribution entries into a captured map, saves that map as JSON
 * under "deeplinkAttribution" through a weakly held context, then passes it to AppsFlyerLib; the
 * error path saves the map as it stands and reports the error.
 */
package com.appsflyer;

import android.content.Context;

import java.lang.ref.WeakReference;
import java.util.Map;

import org.json.JSONObject;

final class AppsFlyerLib$1 implements s.b {
   private AppsFlyerLib lib;
   private Map attributionData;
   /**
    * Held weakly so the callback does not keep the context alive; saving is skipped once it is
    * cleared.
    */
   private WeakReference contextReference;

   AppsFlyerLib$1(AppsFlyerLib lib, Map attributionData, WeakReference contextReference) {
      this.lib = lib;
      this.attributionData = attributionData;
      this.contextReference = contextReference;
   }

   // Stores the attribution data as JSON while the context is still alive
   private void saveDeepLinkAttribution(Map<String, String> data) {
      if(this.contextReference.get() != null) {
         String json = (new JSONObject(data)).toString();
         AppsFlyerLib.access$4200((Context)this.contextReference.get(), "deeplinkAttribution", json);
      }
   }

   @Override
   public final void ॱ(String error) {
      // When ˏॱ is null, the error path neither saves nor reports.
      if(AppsFlyerLib.ˏॱ != null) {
         this.saveDeepLinkAttribution(this.attributionData);
         AppsFlyerLib.ˏॱ.onAttributionFailure(error);
      }

   }

   @Override
   public final void ॱ(Map<String, String> data) {
      // Incoming values overwrite existing keys in place, so a=1 becomes a=2 when data holds a=2.
      for (String key : data.keySet()) {
         this.attributionData.put(key, data.get(key));
      }

      this.saveDeepLinkAttribution(this.attributionData);
      AppsFlyerLib.access$5800(this.attributionData);
   }
}
