package app.chat;

import app.media.query.AppHelper;

import kotlin.enums.EnumEntries;

public enum ModelType {
   GEMINI,
   LLAMA2;

   /**
    * Built once at class load, so getEntries never makes a new copy of values().
    */
   private static final EnumEntries $ENTRIES = AppHelper.enumEntries(values());

   public static EnumEntries getEntries() {
      return $ENTRIES;
   }
}
