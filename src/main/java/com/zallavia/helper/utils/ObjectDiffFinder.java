package com.zallavia.helper.utils;

import java.beans.PropertyDescriptor;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.springframework.beans.BeanWrapper;
import org.springframework.beans.BeanWrapperImpl;

/**
 * Finds the properties whose values differ between two beans.
 */
public class ObjectDiffFinder {

	/**
	 * One map per differing property: propertyName, oldValue and newValue, the values as text.
	 */
	public List<Map<String, Object>> changes = new ArrayList<>();

	private Object oldObject;

	private Object newObject;

	/**
	 * Only stores the pair; nothing is compared until visiter is called with this finder.
	 */
	public void finder(Object oldObject, Object newObject) {
		this.oldObject = oldObject;
		this.newObject = newObject;
	}

	/**
	 * Compares the two beans given to the finder and adds what differs to its changes.
	 */
	public void visiter(ObjectDiffFinder finder) {
		// Reads the pair held by the finder passed in and adds to that finder's changes, not this
		// one's.
		BeanWrapper oldBean = new BeanWrapperImpl(finder.oldObject);
		BeanWrapper newBean = new BeanWrapperImpl(finder.newObject);
		// Only the old bean's properties are walked, so one found on the new bean alone is never
		// reported.
		for (PropertyDescriptor property : oldBean.getPropertyDescriptors()) {
			String name = property.getName();
			// A property unreadable on either side is skipped rather than failing.
			if (!oldBean.isReadableProperty(name) || !newBean.isReadableProperty(name)) {
				continue;
			}
			Object oldValue = oldBean.getPropertyValue(name);
			Object newValue = newBean.getPropertyValue(name);
			// Objects.equals counts two nulls as equal, so a property unset on both sides records
			// nothing.
			if (!Objects.equals(oldValue, newValue)) {
				Map<String, Object> change = new HashMap<>();
				change.put("propertyName", name);
				// Null becomes the empty string, so null and "" look alike in the recorded text.
				change.put("oldValue", Objects.toString(oldValue, ""));
				change.put("newValue", Objects.toString(newValue, ""));
				finder.changes.add(change);
			}
		}
	}
}
