/*
 * Marker subtype of core.Sink that declares no members of its own.
 */
package events;

import core.Sink;

public interface EventSink extends Sink {
}
