package com.zenbefen.android.factory.util;

import android.app.Activity;
import android.view.View;

import java.lang.reflect.Field;

/**
 * Fills the @InjectByName fields of an object with the views of a layout whose ids have the
 * fields' names (a field with no such view stays null).
 */
public class Injection {

	public static void init(Activity target) {
		init(target, target.getWindow().getDecorView());
	}

	public static void init(Object target, View root) {
		// Superclasses are walked too, so fields declared in a base screen are filled; the walk
		// stops before Object.
		for (Class<?> c = target.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
			for (Field field : c.getDeclaredFields()) {
				if (!field.isAnnotationPresent(InjectByName.class)) {
					continue;
				}
				// getIdentifier returns 0 when the app's package has no id of that name; the field
				// is then left untouched.
				int id = root.getResources().getIdentifier(field.getName(), "id", root.getContext().getPackageName());
				View view = id == 0 ? null : root.findViewById(id);
				if (view != null) {
					try {
						// Needed for private fields, which reflection cannot set otherwise.
						field.setAccessible(true);
						field.set(target, view);
					} catch (IllegalAccessException e) {
						throw new IllegalStateException(e);
					}
				}
			}
		}
	}
}
