/*
 * Decides and memoizes how lifecycle observer classes are to be called: 2 when generated adapter
 * constructors exist, otherwise 1. For each class it first looks for an adapter class named after
 * it with a _LifecycleAdapter suffix. Failing that, it checks for methods annotated with
 * OnLifecycleEvent. If there are none, it merges the adapter constructors of the observer
 * superclass and interfaces. callTypeCache maps each class to its result, and handlersCache holds
 * the constructor lists of classes that resolved to 2. The recursion over supertypes relies on
 * those lists already being stored for them.
 */
package unnamed;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

public abstract class ObserverClassInfoCache {
    public static final HashMap callTypeCache = new HashMap();
    public static final HashMap handlersCache = new HashMap();

    /**
     * Each of the three reflective failures is rethrown wrapped in an unchecked RuntimeException.
     */
    public static void createAdapter(Constructor constructor, LifecycleObserver observer) {
        try {
            constructor.newInstance(observer).getClass();
            throw new ClassCastException();
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        } catch (InstantiationException e) {
            throw new RuntimeException(e);
        } catch (InvocationTargetException e) {
            throw new RuntimeException(e);
        }
    }

    // Returns 1 for reflective callbacks, 2 when generated adapters are available
    public static int resolveCallType(Class cls) {
        List constructors;
        HashMap callTypes = callTypeCache;
        Integer cached = (Integer) callTypes.get(cls);
        // A class is resolved only once; later calls return the stored result.
        if (cached != null) {
            return cached.intValue();
        }
        int callType = 1;
        // A class without a canonical name, such as an anonymous or local class, skips every
        // lookup and is stored as 1.
        if (cls.getCanonicalName() != null) {
            Package pkg = cls.getPackage();
            String canonicalName = cls.getCanonicalName();
            String name = pkg != null ? pkg.getName() : "";
            name.getClass();
            // Removes the package prefix and its dot. Example: com.a.Outer.Inner becomes
            // Outer.Inner, so Class.forName looks for com.a.Outer_Inner_LifecycleAdapter. A class
            // with no package keeps its full name.
            if (name.length() != 0) {
                canonicalName.getClass();
                canonicalName = canonicalName.substring(name.length() + 1);
            }
            canonicalName.getClass();
            String adapterName = StringMatcher.replace(canonicalName, ".", "_").concat("_LifecycleAdapter");
            Constructor<?> constructor = null;
            try {
                // A missing adapter class is not an error and falls through to the checks below.
                // An adapter without a constructor that takes cls throws RuntimeException.
                constructor = Class.forName(name.length() != 0 ? name + "." + adapterName : adapterName).getDeclaredConstructor(cls);
                if (!constructor.isAccessible()) {
                    constructor.setAccessible(true);
                }
            } catch (ClassNotFoundException unused) {
            } catch (NoSuchMethodException e) {
                throw new RuntimeException(e);
            }
            HashMap handlers = handlersCache;
            if (constructor != null) {
                handlers.put(cls, AppContext.listOf(constructor));
                callType = 2;
            } else {
                LifecycleMethodCache infoCache = LifecycleMethodCache.INSTANCE;
                HashMap hasMethods = infoCache.hasLifecycleMethods;
                Boolean hasAnnotated = (Boolean) hasMethods.get(cls);
                // The answer is kept in LifecycleMethodCache.hasLifecycleMethods. The scan stops
                // at the first annotated method and passes all declared methods to createInfo.
                if (hasAnnotated == null) {
                    Method[] declaredMethods;
                    try {
                        declaredMethods = cls.getDeclaredMethods();
                    } catch (NoClassDefFoundError e) {
                        throw new IllegalArgumentException("The observer class has some methods that use newer APIs which are not available in the current OS version. Lifecycles cannot access even other methods so you should make sure that your observer classes only access framework classes that are available in your min API level OR use lifecycle:compiler annotation processor.", e);
                    }
                    int length = declaredMethods.length;
                    int methodIndex = 0;
                    while (true) {
                        if (methodIndex >= length) {
                            hasMethods.put(cls, Boolean.FALSE);
                            hasAnnotated = Boolean.FALSE;
                            break;
                        }
                        if (declaredMethods[methodIndex].getAnnotation(OnLifecycleEvent.class) != null) {
                            infoCache.createInfo(cls, declaredMethods);
                            hasAnnotated = Boolean.TRUE;
                            break;
                        }
                        methodIndex++;
                    }
                }
                // Annotated methods leave constructors null, so the class stays at 1 and is called
                // reflectively.
                if (hasAnnotated.booleanValue()) {
                    constructors = null;
                } else {
                    Class superclass = cls.getSuperclass();
                    if (superclass == null || !LifecycleObserver.class.isAssignableFrom(superclass)) {
                        constructors = null;
                    } else {
                        superclass.getClass();
                        // The superclass is resolved first, so its list is already in
                        // handlersCache when read below. If any observer ancestor resolves to 1,
                        // so does this class.
                        if (resolveCallType(superclass) == 1) {
                            callTypes.put(cls, 1);
                            return 1;
                        }
                        Object parentHandlers = handlers.get(superclass);
                        parentHandlers.getClass();
                        constructors = new ArrayList((Collection) parentHandlers);
                    }
                    for (Class iface : cls.getInterfaces()) {
                        if (iface != null && LifecycleObserver.class.isAssignableFrom(iface)) {
                            iface.getClass();
                            if (resolveCallType(iface) == 1) {
                                callTypes.put(cls, 1);
                                return 1;
                            }
                            if (constructors == null) {
                                constructors = new ArrayList();
                            }
                            Object interfaceHandlers = handlers.get(iface);
                            interfaceHandlers.getClass();
                            // The list holds the superclass constructors first, then each observer
                            // interface's in declaration order; duplicates are kept.
                            constructors.addAll((Collection) interfaceHandlers);
                        }
                    }
                    // With no observer superclass or interface, constructors stays null and the class
                    // resolves to 1.
                    if (constructors != null) {
                        handlers.put(cls, constructors);
                        callType = 2;
                    }
                }
            }
        }
        callTypes.put(cls, callType);
        return callType;
    }
}
