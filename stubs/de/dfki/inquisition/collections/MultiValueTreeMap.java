/* Stand-in for the de.dfki.inquisition utility library (not served by any registry): sorted multi-map. */
package de.dfki.inquisition.collections;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Set;
import java.util.TreeMap;

/**
 * A map from sorted keys to collections of values. The collection class given to the
 * constructor holds the values of one key (e.g. LinkedList keeps the order of adding).
 */
public class MultiValueTreeMap<K, V>
{
	private final TreeMap<K, Collection<V>>		m_hsKey2Values	= new TreeMap<K, Collection<V>>();
	@SuppressWarnings("rawtypes")
	private final Class<? extends Collection>	m_collectionClass;

	@SuppressWarnings("rawtypes")
	public MultiValueTreeMap(Class<? extends Collection> collectionClass)
	{
		m_collectionClass = collectionClass;
	}

	@SuppressWarnings("unchecked")
	public void add(K key, V value)
	{
		Collection<V> values = m_hsKey2Values.get(key);

		if (values == null)
		{
			try
			{
				values = m_collectionClass.newInstance();
			}
			catch (Exception e)
			{
				throw new IllegalStateException("can't instantiate value collection " + m_collectionClass.getName(), e);
			}
			m_hsKey2Values.put(key, values);
		}

		values.add(value);
	}

	/**
	 * @return the values of the key, null if there are none
	 */
	public Collection<V> get(K key)
	{
		return m_hsKey2Values.get(key);
	}

	/**
	 * Removes the key with all its values.
	 * 
	 * @return the removed values, null if there were none
	 */
	public Collection<V> remove(K key)
	{
		return m_hsKey2Values.remove(key);
	}

	public boolean containsKey(K key)
	{
		return m_hsKey2Values.containsKey(key);
	}

	public Set<K> keySet()
	{
		return m_hsKey2Values.keySet();
	}

	/**
	 * @return all values of all keys in one collection, in key order
	 */
	public Collection<V> values()
	{
		Collection<V> allValues = new ArrayList<V>();

		for (Collection<V> values : m_hsKey2Values.values())
		{
			allValues.addAll(values);
		}

		return allValues;
	}
}
