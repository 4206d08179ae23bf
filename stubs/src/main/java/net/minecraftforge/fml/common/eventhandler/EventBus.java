// Stand-in for the game.
package net.minecraftforge.fml.common.eventhandler;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

public class EventBus {
    private final List<Object[]> handlers = new ArrayList<Object[]>();
    private final Class<? extends Annotation> marker;

    public EventBus() {
        this(SubscribeEvent.class);
    }

    public EventBus(Class<? extends Annotation> marker) {
        this.marker = marker;
    }

    public void register(Object target) {
        boolean statics = target instanceof Class;
        for (Method method : (statics ? (Class<?>) target : target.getClass()).getMethods()) {
            if (method.isAnnotationPresent(marker) && Modifier.isStatic(method.getModifiers()) == statics) {
                method.setAccessible(true);
                handlers.add(new Object[] {target, method});
            }
        }
    }

    /**
     * Calls handlers in registration order, ignoring priority and cancellation, which Forge
     * honours.
     */
    public void post(Object event) throws ReflectiveOperationException {
        for (Object[] handler : handlers) {
            Method method = (Method) handler[1];
            if (method.getParameterTypes()[0].isInstance(event)) {
                method.invoke(handler[0], event);
            }
        }
    }
}
