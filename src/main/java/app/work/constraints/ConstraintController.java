/*
 * Links a set of WorkSpec ids to a ConstraintTracker and reports to a listener whether their
 * constraint currently holds. track keeps the specs a subclass accepts through matchesCriteria and
 * registers with the tracker or unregisters from it. The tracker then pushes states through
 * setValue, and each state is judged by the subclass's isConstrained before notifyListener reports
 * met or unmet ids. Nothing is reported until listener is set.
 */
package app.work.constraints;

import model.WorkSpec;

import java.util.ArrayList;

import work.Logger2;
import constraints.ConstraintCallback;
import constraints.ConstraintListener;
import constraints.NetworkStateTracker;
import trackers.ConstraintTracker;

public abstract class ConstraintController<T> implements ConstraintListener<T> {
    public T     value;
    /**
     * Ids of the specs accepted in the last track call; while it is empty, notifyListener reports
     * nothing.
     */
    public final ArrayList matchingKeys      = new ArrayList();
    public Listener     listener;
    public ConstraintTracker<T>   tracker;

    public interface Listener {
    }

    public ConstraintController(ConstraintTracker<T> constraintTracker) {
        this.tracker = constraintTracker;
    }

    /**
     * Returns true when the given state does not satisfy the constraint.
     */
    public abstract boolean isConstrained(T value);

    public abstract boolean matchesCriteria(WorkSpec workSpec);

    // Collects the ids of matching work specs and (un)registers this controller with the tracker.
    public final void track(Iterable<WorkSpec> workSpecs) {
        this.matchingKeys.clear();
        for (WorkSpec workSpec : workSpecs) {
            if (matchesCriteria(workSpec)) {
                this.matchingKeys.add(workSpec.id);
            }
        }
        if (this.matchingKeys.isEmpty()) {
            this.tracker.removeListener(this);
        }
        else {
            ConstraintTracker<T> constraintTracker = this.tracker;
            synchronized (constraintTracker.lock) {
                // The current state is pushed only when add reports a new registration.
                if (constraintTracker.listeners.add(this)) {
                    // The first listener starts the tracking.
                    if (constraintTracker.listeners.size() == 1) {
                        // The initial state is read under the tracker's lock before startTracking,
                        // so later listeners reuse currentState instead of reading it again.
                        constraintTracker.currentState = constraintTracker.getInitialState();
                        Logger2 logger = Logger2.get();
                        String tag = ConstraintTracker.TAG;
                        String.format("%s: initial state = %s", constraintTracker.getClass().getSimpleName(), constraintTracker.currentState);
                        logger.debug();
                        constraintTracker.startTracking();
                    }

                    setValue(constraintTracker.currentState);
                }
            }
        }
        // Reports the stored value even when registration did not change, so a new matchingKeys
        // set is announced right away.
        notifyListener(listener, value);
    }

    @Override
    public final void setValue(T obj) {
        this.value = obj;
        notifyListener(this.listener, obj);
    }

    public final void notifyListener(Listener listener, T obj) {
        // A null value (no state yet) or a constrained one reports every matching id as unmet.
        // Otherwise each id is checked with areConstraintsMet, and only the passing ones go to
        // onAllConstraintsMet; for example, ids [a, b] with only a passing give
        // onAllConstraintsMet([a]). The listener must be a NetworkStateTracker, or the cast
        // throws.
        if (!matchingKeys.isEmpty()) {
            if (listener != null) {
                if ((obj != null) && !isConstrained(obj)) {
                    ArrayList keys = matchingKeys;
                    NetworkStateTracker networkStateTracker = (NetworkStateTracker) listener;
                    synchronized (networkStateTracker.lock) {
                        ArrayList<String> metKeys = new ArrayList<>();
                        for (String key : (ArrayList<String>) keys) {
                            if (networkStateTracker.areConstraintsMet(key)) {
                                Logger2 logger = Logger2.get();
                                String tag = NetworkStateTracker.TAG;
                                String.format("Constraints met for %s", key);
                                logger.debug();
                                metKeys.add(key);
                            }
                        }
                        ConstraintCallback callback = networkStateTracker.callback;
                        if (callback != null) {
                            callback.onAllConstraintsMet(metKeys);
                        }
                    }
                }
                else {
                    ArrayList keys = matchingKeys;
                    NetworkStateTracker networkStateTracker2 = (NetworkStateTracker) listener;
                    synchronized (networkStateTracker2.lock) {
                        ConstraintCallback callback = networkStateTracker2.callback;
                        if (callback != null) {
                            callback.onAllConstraintsNotMet(keys);
                        }
                    }
                }
            }
        }
    }
}
