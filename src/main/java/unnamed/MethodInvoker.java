/*
 * Finds a public method by name and parameter types on an object's runtime class, optionally
 * requiring a return type, and calls it under four failure policies. findMethod is the shared
 * lookup. invoke throws AssertionError when the method is missing, while invokeQuietly returns
 * null; the two wrapping variants rethrow a RuntimeException from the method as-is and wrap any
 * other cause in an AssertionError.
 */
package unnamed;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

/**
 * Like a {@link Method}, but without forcing an exception-handling policy.
 */
public class MethodInvoker<T> {
    /** The expected return type, or {@code null} to accept any. */
    public final Class<?> returnType;

    /** The name of the method */
    public final String methodName;

    /**
     * Exact parameter types handed to Class.getMethod; passing none means a method without
     * arguments.
     */
    public final Class<?>[] parameterTypes;

    public MethodInvoker(Class<?> returnType, String methodName,
                         Class<?>... parameterTypes) {
        this.returnType = returnType;
        this.methodName = methodName;
        this.parameterTypes = parameterTypes;
    }

    /**
     * Returns null instead of throwing when no public method with that name and exactly those
     * parameter types exists on the class or its supertypes.
     */
    public static Method findPublicMethod(Class<?> clz, String name,
                                           Class<?>[] parameterTypes) {
        Method method;
        try {
            method = clz.getMethod(name, parameterTypes);
        }
        catch (NoSuchMethodException e) {
            return null;
        }

        return (method.getModifiers() & Modifier.PUBLIC) != 0
                ? method
                : null;
    }

    public Object invoke(T object, Object... args) throws InvocationTargetException {
        // The lookup repeats on every call and uses the object's runtime class, not T.
        final Method method = this.findMethod(object.getClass());
        if (method == null) {
            throw new AssertionError("Method " + methodName + " not supported for object " + object);
        }
        try {
            return method.invoke(object, args);
        }
        catch (IllegalAccessException e) {
            AssertionError ae = new AssertionError("Unexpectedly could not call: " + method);
            ae.initCause(e);
            throw ae;
        }
    }

    public final Method findMethod(Class<?> clz) {
        // A null methodName matches nothing, so every invoke variant then treats the method as
        // missing.
        if (this.methodName != null) {
            final Method method = findPublicMethod(clz, this.methodName, this.parameterTypes);
            // A method is accepted only if its return type can be assigned to returnType: Object
            // accepts a method returning String, but String rejects one returning Object.
            if (method != null && (this.returnType == null || this.returnType.isAssignableFrom(method.getReturnType()))) {
                return method;
            }
        }
        return null;
    }

    public boolean hasMethod(T object) {
        final Method method = this.findMethod(object.getClass());
        return method != null;
    }

    /**
     * A missing method and an access failure both give null, which cannot be told apart from a
     * method that returned null; exceptions thrown by the method itself still arrive as
     * InvocationTargetException.
     */
    public Object invokeQuietly(T object, Object... args) throws InvocationTargetException {
        final Method method = this.findMethod(object.getClass());
        if (method == null) {
            return null;
        }
        try {
            return method.invoke(object, args);
        }
        catch (IllegalAccessException e) {
            return null;
        }
    }

    /**
     * Unlike invokeRethrowing, a missing method gives null here rather than an AssertionError.
     */
    public Object invokeChecked(T object, Object... args) {
        try {
            return this.invokeQuietly(object, args);
        }
        catch (InvocationTargetException e) {
            // A checked exception or an Error thrown by the method becomes the cause of an
            // AssertionError.
            Throwable cause = e.getTargetException();
            if (cause instanceof RuntimeException) {
                throw (RuntimeException) cause;
            }
            AssertionError ae = new AssertionError("Unexpected exception");
            ae.initCause(cause);
            throw ae;
        }
    }

    public Object invokeRethrowing(T object, Object... args) {
        try {
            return this.invoke(object, args);
        }
        catch (InvocationTargetException e) {
            Throwable cause = e.getTargetException();
            if (cause instanceof RuntimeException) {
                throw (RuntimeException) cause;
            }
            AssertionError ae = new AssertionError("Unexpected exception");
            ae.initCause(cause);
            throw ae;
        }
    }
}
