// Stand-in for xUtils 2's ViewUtils: inject binds each @ViewInject field to the view found by its
// id and makes each @OnClick method the click listener of its views. Fields and methods are
// looked up in the target's class and its superclasses, stopping at java.* and android.* classes.
// A missing id leaves the field null / the view without listener.
package com.lidroid.xutils;

import android.app.Activity;
import android.view.View;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class ViewUtils {

    private interface Finder {
        View findViewById(int id);
    }

    private ViewUtils() {
    }

    public static void inject(final Activity activity) {
        inject(activity, new Finder() {
            @Override
            public View findViewById(int id) {
                return activity.findViewById(id);
            }
        });
    }

    public static void inject(Object target, final View view) {
        inject(target, new Finder() {
            @Override
            public View findViewById(int id) {
                return view.findViewById(id);
            }
        });
    }

    private static void inject(final Object target, Finder finder) {
        // This stub walks superclasses up to the first java.* or android.* class, while xUtils 2
        // reads only the declared fields and methods of the target's own class.
        for (Class<?> type = target.getClass(); type != null && !isPlatform(type); type = type.getSuperclass()) {
            for (Field field : type.getDeclaredFields()) {
                ViewInject viewInject = field.getAnnotation(ViewInject.class);
                if (viewInject == null) {
                    continue;
                }
                View found = finder.findViewById(viewInject.value());
                if (found == null) {
                    continue;
                }
                if (!field.getType().isInstance(found)) {
                    // A view of the wrong type fails loudly here, while xUtils 2 catches any error
                    // from injecting a field and only logs it.
                    throw new IllegalStateException("View " + found.getClass().getName() + " with id "
                            + viewInject.value() + " does not fit field " + type.getName() + "." + field.getName());
                }
                try {
                    field.setAccessible(true);
                    field.set(target, found);
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        for (Class<?> type = target.getClass(); type != null && !isPlatform(type); type = type.getSuperclass()) {
            for (final Method method : type.getDeclaredMethods()) {
                OnClick onClick = method.getAnnotation(OnClick.class);
                if (onClick == null) {
                    continue;
                }
                method.setAccessible(true);
                View.OnClickListener listener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            method.invoke(target, v);
                        } catch (InvocationTargetException e) {
                            Throwable cause = e.getCause();
                            if (cause instanceof RuntimeException) {
                                throw (RuntimeException) cause;
                            }
                            if (cause instanceof Error) {
                                throw (Error) cause;
                            }
                            throw new IllegalStateException(cause);
                        } catch (IllegalAccessException e) {
                            throw new IllegalStateException(e);
                        }
                    }
                };
                for (int id : onClick.value()) {
                    View found = finder.findViewById(id);
                    if (found != null) {
                        found.setOnClickListener(listener);
                    }
                }
            }
        }
    }

    private static boolean isPlatform(Class<?> type) {
        String name = type.getName();
        return name.startsWith("java.") || name.startsWith("android.");
    }
}
