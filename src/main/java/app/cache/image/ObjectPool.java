/*
 * Keeps reusable objects in a deque guarded by the deque's own lock. obtain hands out a pooled
 * PoolEntry or a new one, release returns entries up to a cap, and recycle clears a resource's
 * source and target before pooling it.
 */
package app.cache.image;

import java.util.ArrayDeque;

import pooling.PoolableResource;

import common.CharConstants;

public final class ObjectPool {
    public final ArrayDeque pool;

    public ObjectPool(int i) {
        if (i != 1) {
            this.pool = new ArrayDeque();
            return;
        }
        char[] chars = CharConstants.CHARS;
        this.pool = new ArrayDeque(0);
    }

    public final PoolEntry obtain() {
        PoolEntry entry;
        synchronized (this.pool) {
            entry = (PoolEntry)this.pool.poll();
        }
        if (entry == null) {
            entry = new PoolEntry();
        }
        return entry;
    }

    public final void release(PoolEntry entry) {
        synchronized (this.pool) {
            // At most 10 entries are kept; extra released entries are discarded.
            if (this.pool.size() < 10) {
                this.pool.offer(entry);
            }
        }
    }

    public final synchronized void recycle(PoolableResource resource) {
        resource.source = null;
        resource.target = null;
        synchronized (this.pool) {
            this.pool.offer(resource);
        }
    }

}
