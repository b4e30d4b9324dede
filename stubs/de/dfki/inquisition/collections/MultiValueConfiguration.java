/* Stand-in for the de.dfki.inquisition utility library (not served by any registry): hierarchical multi-valued configuration. */
package de.dfki.inquisition.collections;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.Collection;
import java.util.LinkedList;
import java.util.List;

/**
 * Keys with any number of values; a value is a String or a nested MultiValueConfiguration.
 * The values of one key keep the order they were added in.
 * <p>
 * Text format (UTF-8), one entry per line, indented with tabs:
 * <pre>
 * key=string value
 * key {
 * 	nestedKey=value
 * }
 * </pre>
 * In keys and values '\' is written as "\\", line breaks as "\n" and "\r"; in keys '=' is
 * written as "\=". Empty lines and lines starting with '#' are ignored.
 */
public class MultiValueConfiguration
{
	private final MultiValueTreeMap<String, Object>	m_hsKey2Values	= new MultiValueTreeMap<String, Object>(LinkedList.class);

	public void add(String strKey, String strValue)
	{
		m_hsKey2Values.add(strKey, strValue);
	}

	public void add(String strKey, MultiValueConfiguration config)
	{
		m_hsKey2Values.add(strKey, config);
	}

	public boolean containsKey(String strKey)
	{
		return m_hsKey2Values.containsKey(strKey);
	}

	/**
	 * @return the only value of the key, null if the key has no value
	 * @throws IllegalStateException if the key has several values or the value is no String
	 */
	public String getUniqueAsString(String strKey)
	{
		return getUnique(strKey, String.class);
	}

	/**
	 * @return the only value of the key, null if the key has no value
	 * @throws IllegalStateException if the key has several values or the value is no configuration
	 */
	public MultiValueConfiguration getUniqueAsConfiguration(String strKey)
	{
		return getUnique(strKey, MultiValueConfiguration.class);
	}

	/**
	 * @return the nested configurations of the key in the order they were added (String values
	 *         are left out); empty if there are none
	 */
	public Iterable<MultiValueConfiguration> getAllAsConfiguration(String strKey)
	{
		List<MultiValueConfiguration> configs = new LinkedList<MultiValueConfiguration>();
		Collection<Object> values = m_hsKey2Values.get(strKey);

		if (values != null)
		{
			for (Object value : values)
			{
				if (value instanceof MultiValueConfiguration)
				{
					configs.add((MultiValueConfiguration) value);
				}
			}
		}

		return configs;
	}

	private <T> T getUnique(String strKey, Class<T> valueClass)
	{
		Collection<Object> values = m_hsKey2Values.get(strKey);

		if (values == null || values.isEmpty())
		{
			return null;
		}
		if (values.size() > 1)
		{
			throw new IllegalStateException("key '" + strKey + "' has " + values.size() + " values, expected one");
		}

		Object value = values.iterator().next();

		if (!valueClass.isInstance(value))
		{
			throw new IllegalStateException("value of key '" + strKey + "' is no " + valueClass.getSimpleName());
		}

		return valueClass.cast(value);
	}

	/**
	 * Adds the entries of the file to this configuration.
	 */
	public void loadFromFile(String strFilePath) throws IOException
	{
		BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(strFilePath), "UTF-8"));

		try
		{
			LinkedList<MultiValueConfiguration> llOpenConfigs = new LinkedList<MultiValueConfiguration>();
			llOpenConfigs.add(this);
			String strLine;
			int iLine = 0;

			while ((strLine = reader.readLine()) != null)
			{
				iLine++;
				strLine = strLine.replaceFirst("^[\t ]+", "");

				if (strLine.length() == 0 || strLine.startsWith("#"))
				{
					continue;
				}

				int iSeparator = indexOfUnescapedEquals(strLine);

				if (iSeparator >= 0)
				{
					llOpenConfigs.getLast().add(unescape(strLine.substring(0, iSeparator)), unescape(strLine.substring(iSeparator + 1)));
				}
				else if (strLine.equals("}") && llOpenConfigs.size() > 1)
				{
					llOpenConfigs.removeLast();
				}
				else if (strLine.endsWith("{"))
				{
					MultiValueConfiguration nestedConfig = new MultiValueConfiguration();
					llOpenConfigs.getLast().add(unescape(strLine.substring(0, strLine.length() - 1).trim()), nestedConfig);
					llOpenConfigs.add(nestedConfig);
				}
				else
				{
					throw new IOException(strFilePath + ", line " + iLine + ": can't parse '" + strLine + "'");
				}
			}

			if (llOpenConfigs.size() > 1)
			{
				throw new IOException(strFilePath + ": " + (llOpenConfigs.size() - 1) + " unclosed '{'");
			}
		}
		finally
		{
			reader.close();
		}
	}

	/**
	 * Writes the whole configuration to the file, replacing its content.
	 */
	public void storeInFile(String strFilePath) throws IOException
	{
		File fParent = new File(strFilePath).getAbsoluteFile().getParentFile();

		if (fParent != null)
		{
			fParent.mkdirs();
		}

		Writer writer = new OutputStreamWriter(new FileOutputStream(strFilePath), "UTF-8");

		try
		{
			write(writer, "");
		}
		finally
		{
			writer.close();
		}
	}

	private void write(Writer writer, String strIndent) throws IOException
	{
		for (String strKey : m_hsKey2Values.keySet())
		{
			String strEscapedKey = escape(strKey).replace("=", "\\=");

			for (Object value : m_hsKey2Values.get(strKey))
			{
				if (value instanceof MultiValueConfiguration)
				{
					writer.write(strIndent + strEscapedKey + " {\n");
					((MultiValueConfiguration) value).write(writer, strIndent + "\t");
					writer.write(strIndent + "}\n");
				}
				else
				{
					writer.write(strIndent + strEscapedKey + "=" + escape((String) value) + "\n");
				}
			}
		}
	}

	private static int indexOfUnescapedEquals(String strLine)
	{
		for (int i = 0; i < strLine.length(); i++)
		{
			if (strLine.charAt(i) == '\\')
			{
				i++;
			}
			else if (strLine.charAt(i) == '=')
			{
				return i;
			}
		}

		return -1;
	}

	private static String escape(String strText)
	{
		return strText.replace("\\", "\\\\").replace("\n", "\\n").replace("\r", "\\r");
	}

	private static String unescape(String strText)
	{
		StringBuilder strbText = new StringBuilder();

		for (int i = 0; i < strText.length(); i++)
		{
			char c = strText.charAt(i);

			if (c == '\\' && i + 1 < strText.length())
			{
				c = strText.charAt(++i);
				c = c == 'n' ? '\n' : c == 'r' ? '\r' : c;
			}
			strbText.append(c);
		}

		return strbText.toString();
	}
}
