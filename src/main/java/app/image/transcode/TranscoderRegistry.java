/*
 * Reports which result classes a data class can be transcoded into. If the data class already
 * satisfies the request, get returns only the requested type. Otherwise it scans entries in
 * insertion order and collects each distinct transcodedClass whose entry accepts the data class
 * and fits the request.
 */
package app.image.transcode;

import java.util.ArrayList;
import java.util.List;

public final class TranscoderRegistry {
  public static final class Entry<Z, R> {
    public final Class<Z> dataClass;
    public final Class<R> transcodedClass;
    public final Transcoder<Z, R> transcoder;

    public Entry(Class<Z> dataClass, Class<R> transcodedClass, Transcoder<Z, R> transcoder) {
      this.dataClass = dataClass;
      this.transcodedClass = transcodedClass;
      this.transcoder = transcoder;
    }
  }

  public final ArrayList entries;

  public TranscoderRegistry() {
    this.entries = new ArrayList<>();
  }

  public final synchronized <Z, R> List<Class<R>> get(Class<Z> dataClass, Class<R> transcodedClass) {
    ArrayList<Class<R>> classes = new ArrayList<>();
    // For example, asking for Drawable from BitmapDrawable returns [Drawable] without consulting
    // entries.
    if(transcodedClass.isAssignableFrom(dataClass)) {
      classes.add(transcodedClass);
      return classes;
    }

    for(Entry entry : (ArrayList<Entry>) this.entries) {
      // The contains check drops repeats when several entries produce the same class, and when no
      // entry matches the list comes back empty.
      if(entry.dataClass.isAssignableFrom(dataClass) && transcodedClass.isAssignableFrom(entry.transcodedClass) && !classes.contains(entry.transcodedClass)) {
        classes.add(entry.transcodedClass);
      }
    }

    return classes;
  }
}
