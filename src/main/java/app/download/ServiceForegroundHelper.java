/*
 * Invokes a reflected boolean method on a Service with the argument true, provided
 * setForegroundMethod has been set beforehand. When it has not been set, setForeground does
 * nothing.
 */
package app.download;

import android.app.Service;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Arrays;

public final class ServiceForegroundHelper {

    public static final ServiceForegroundHelper INSTANCE = new ServiceForegroundHelper();

    public static Method setForegroundMethod;

    /**
     * Describes the single boolean parameter that args supplies.
     */
    public static final Class<?>[] booleanParamTypes = new Class[]{Boolean.TYPE};

    public static final Object[] args = new Object[1];

    public final void setForeground(Service service) {
        Method method = ServiceForegroundHelper.setForegroundMethod;
        if (method != null) {
            ServiceForegroundHelper.args[0] = Boolean.TRUE;

            try {
                // An exception thrown by the target or an access failure is swallowed, so the
                // caller gets no sign that the call failed.
                method.invoke(service, Arrays.copyOf(ServiceForegroundHelper.args, 1));
            } catch (InvocationTargetException e) {
            } catch (IllegalAccessException e) {
            }

        }
    }
}
