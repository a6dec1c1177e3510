/*
 * Saves and restores one persistence builder form's selections for a single pool and table, using
 * Java serialization to a settings file. The servlet's POST calls create, which copies the request
 * parameters into the fields and writes the object to disk. A GET builds an instance from the pool
 * and table and calls load, which reads back the instance saved earlier. The remaining helpers
 * turn the stored values into "checked", "selected" or empty strings for the form, finding a
 * column's row position by its name in the FIELD_NM values.
 */
package cat.cis.tuf.server.tools;

import cat.cis.tuf.server.util.TUFServerUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

import javax.servlet.http.HttpServletRequest;

/**
 * <p>
 * This class represents a snapshot of a persistence builder user's selections.
 * </p>
 */
public class PersistenceBuilderMemento
	implements Serializable
{
	/**
	 * names, typeGens, sortOrder and dbFieldNames are parallel, with one entry per form row, while
	 * cols, keys and sortDirection list, as numeric strings, the row indexes whose box was ticked.
	 */
	private String[]	names					= null;
	private	String[]	cols					= null;
	private	String[]	typeGens				= null;
	private	String[]	keys					= null;
	private	String[]	sortOrder				= null;
	private	String[]	operations				= null;
	private String[]	dbFieldNames			= null;
	private	String[]	sortDirection			= null;
	private	String		poPackageName			= null;
	private	String		boPackageName			= null;
	private	String		voPackageName			= null;
	private	String		className				= null;
	private	String		author					= null;
	private	String		organization			= null;
	private	String		version					= null;
	private	String		wildcard				= null;
	private	String[]	doValueObject			= null;
	/**
	 * poolName and tableName are fixed at construction and make up the settings file name, so one
	 * instance only ever reads or writes that one file.
	 */
	private final String poolName;
	private final String tableName;
	private String tableOwner = null;
	private String[] doFullyQualifiedNames = null;
	private String	poolProviderClassName	= null;
	private String[] doUserPoolProvider = null;
	
	/**
	 * Keeping this value fixed lets files saved earlier still deserialize; if it changes, reading
	 * an old file fails and load returns null.
	 */
	static final long serialVersionUID = 6112834630414711738L;


	public PersistenceBuilderMemento(final String poolName, final String tableName)
	{
		this.poolName = poolName;
		this.tableName = tableName;
	}


	/**
	 * Returns a different instance, the one read from this pool and table's file, not this object.
	 * Any failure inside the try yields null: a missing file, an incompatible class, or the
	 * IllegalArgumentException from getFilename.
	 */
	public PersistenceBuilderMemento load()
		throws IOException, ClassNotFoundException
	{
		PersistenceBuilderMemento memento = null;
		ObjectInputStream input = null;
		
		try
		{
			input = new ObjectInputStream(
				new FileInputStream(getFilename()));
				
			memento = (PersistenceBuilderMemento) input.readObject();
			input.close();
		}
		catch(Exception e)
		{
		}
		finally
		{
			// The close in finally may throw IOException, which load declares.
			if (input != null)
				input.close();
		}
		
		return memento;
	}


	/**
	 * Every field is overwritten, so a parameter absent from the request becomes null; unticked
	 * checkboxes are not sent, which is why null later reads as unticked. The save at the end
	 * replaces any earlier file for the same pool and table.
	 */
	public void create(HttpServletRequest req)
		throws IOException
	{
		this.poPackageName = req.getParameter("PO_PACKAGE_NAME");
		this.boPackageName = req.getParameter("BO_PACKAGE_NAME");
		this.voPackageName = req.getParameter("VO_PACKAGE_NAME");
		this.className = req.getParameter("CLASS_NAME");
		this.author = req.getParameter("AUTHOR");
		this.organization = req.getParameter("ORGANIZATION");
		this.version = req.getParameter("VERSION");
		this.operations = req.getParameterValues("OPERATIONS");
		this.wildcard = req.getParameter("WILDCARDS");
		this.names = req.getParameterValues("ATTRIBUTE_NAME");
		this.cols = req.getParameterValues("INCLUDE");
		this.typeGens = req.getParameterValues("ATTRIBUTE_TYPE");
		this.keys = req.getParameterValues("KEYS");
		this.sortOrder = req.getParameterValues("SORT_ORDER");
		this.dbFieldNames = req.getParameterValues("FIELD_NM");
		this.sortDirection = req.getParameterValues("SORT_DIRECTION");
		this.doValueObject = req.getParameterValues("DO_VALUE_OBJECT");
		this.doFullyQualifiedNames = req.getParameterValues("DO_FULLY_QUALIFIED_NAMES");
		this.tableOwner = req.getParameter("TABLE_OWNER");
		this.doUserPoolProvider = req.getParameterValues("DO_USER_POOL_PROVIDER");
		this.poolProviderClassName = req.getParameter("POOL_PROVIDER_NAME");
		
		save();
	}
	
	
	/**
	 * Serializes the whole object, including poolName and tableName, so load gets back exactly
	 * what create stored.
	 */
	private void save()
		throws IOException
	{
		ObjectOutputStream out = new ObjectOutputStream(
			new FileOutputStream(getFilename()));
		
		out.writeObject(this);
		out.close();
	}
	
	
	/**
	 * Builds <root>/../Persistence Builder Settings/<pool>-<table>.settings and creates the
	 * directory when it is absent; for example, pool "HR" and table "EMP" give ".../Persistence
	 * Builder Settings/HR-EMP.settings".
	 */
	private	String getFilename()
	{
		String dir = new StringBuffer().append(TUFServerUtil.getInstance().getDirectoryRoot())
										.append(File.separator)
										.append("..")
										.append(File.separator)
										.append("Persistence Builder Settings")
										.toString();
										
		File directory = new File(dir);
		if (!directory.exists())
		{
			directory.mkdirs();
		}
										
		String filename = new StringBuffer().append(dir)
									.append(File.separator)
									.append(poolName)
									.append("-")
									.append(tableName)
									.append(".settings")
									.toString();

		// The file's canonical parent must be the settings directory itself. For example, table
		// "a/b" with pool "HR" gives parent ".../HR-a", so the name is rejected with
		// IllegalArgumentException.
		try
		{
			File parent = new File(filename).getCanonicalFile().getParentFile();
			if (parent == null || !parent.equals(directory.getCanonicalFile()))
				throw new IllegalArgumentException("Invalid pool or table name for settings file.");
		}
		catch(IOException ioe)
		{
			throw new IllegalArgumentException("Invalid pool or table name for settings file.");
		}

		return filename;
	}


	public String getPoolName()
	{
		return this.poolName;
	}


	public String getTableName()
	{
		return this.tableName;
	}


	public String getTableOwner()
	{
		return this.tableOwner;
	}


	/**
	 * The text getters return "" instead of null so their values can go straight into form fields;
	 * the array getters return null when nothing was submitted.
	 */
	public String getAuthor()
	{
		return (this.author == null? "" : this.author);
	}
	
	public String getBOPackageName()
	{
		return (this.boPackageName == null? "" : this.boPackageName);
	}
	
	public String getClassName()
	{
		return (this.className == null? "" : this.className);
	}
	
	public String[] getCols()
	{
		return this.cols;
	}
	public String[] getKeys()
	{
		return this.keys;
	}
	
	public String[] getNames()
	{
		return this.names;
	}
	
	public String[] getOperations()
	{
		return this.operations;
	}
	
	public String getWildcard()
	{
		return (this.wildcard == null? "" : this.wildcard);
	}
	
	public String getOrganization()
	{
		return (this.organization == null? "" : this.organization);
	}	
	
	public String getPOPackageName()
	{
		return (this.poPackageName == null? "" : this.poPackageName);
	}
	
	public String getVOPackageName()
	{
		return (this.voPackageName == null? "" : this.voPackageName);
	}	
	
	public String getPoolProviderClassName()
	{
		return (this.poolProviderClassName == null? "" : this.poolProviderClassName);
	}
	
	public String[] getSortOrder()
	{
		return this.sortOrder;
	}
	
	public String[] getTypeGens()
	{
		return this.typeGens;
	}

	
	public String getVersion()
	{
		return (this.version == null? "" : this.version);
	}
	
	/**
	 * Only the presence of WILDCARDS is tested, so even an empty submitted value counts as
	 * checked.
	 */
	public String isWildcardChecked()
	{
		return (this.wildcard == null? "" : "checked");
	}
	
	
	/**
	 * When no OPERATIONS values are stored, including when no settings were ever saved, every
	 * operation reports "checked".
	 */
	public String isOperationChecked(String operation)
	{
		if (this.operations == null)
			return "checked";
		
		for (int i = 0; i < this.operations.length; i++)
		{
			if (operations[i].equals(operation))
				return "checked";
		}
		
		return "";
	}
	
	
	/**
	 * Looks up the row index of fieldName, then parses each cols entry and compares. For example,
	 * dbFieldNames {"ID","NAME"} and cols {"1"} make "NAME" checked and "ID" empty. A non-numeric
	 * entry throws NumberFormatException.
	 */
	public String isFieldIncluded(String fieldName)
	{
		boolean included = false;
		int idx = getFieldIndex(fieldName);
		
		if (idx < 0 || this.cols == null)
			return "";
		
		for (int i = 0; i < this.cols.length; i++)
		{
			if (idx == Integer.parseInt(this.cols[i]))
				included = true;
		}
		
		return((included)? "checked" : "");
	}
	

	/**
	 * Same lookup as isFieldIncluded, but against keys, and a null keys array simply gives "".
	 */
	public String isFieldKey(String fieldName)
	{
		boolean found = false;
		int idx = getFieldIndex(fieldName);

		if (idx < 0)
			return "";

		if (keys != null)
		{
			for (int i = 0; i < this.keys.length; i++)
			{
				if (idx == Integer.parseInt(this.keys[i]))
					found = true;
			}
		}
		
		return((found)? "checked" : "");
	}
	

	/**
	 * Falls back to defaultValue when the field is unknown, its row lies beyond names, or the
	 * stored name is blank after trimming.
	 */
	public String getAttributeName(String fieldName, String defaultValue)
	{
		String attributeName = null;
		
		int i = getFieldIndex(fieldName);
		if (names != null && (i < names.length) && (i >= 0)) {
			attributeName = names[i];
		}
		return ((attributeName == null || attributeName.trim().length() <= 0) ? defaultValue : attributeName);
	}
	

	/**
	 * Linear search in which the first match wins for duplicate names. It returns -1 when the name
	 * is absent or no names were stored. fieldName must not be null when dbFieldNames is set,
	 * since equals is called on it.
	 */
	private int getFieldIndex(String fieldName)
	{
		if (dbFieldNames != null)
		{
			for (int i = 0; i < dbFieldNames.length; i++)
			{
				if (fieldName.equals(dbFieldNames[i]))
					return i;
			}
	
			return -1;
		}
		else
			return -1;
	}


	/**
	 * Returns the raw SORT_ORDER text for the row; sortOrder must hold an entry at every index
	 * that getFieldIndex can return.
	 */
	public String getSortOrder(String fieldName)
	{
		int idx = getFieldIndex(fieldName);
		
		if (idx < 0)
			return "";
		else
			return this.sortOrder[idx];
	}
	
	
	/**
	 * Gives "checked" when the field's row index is listed in sortDirection, which the servlet
	 * reads as descending.
	 */
	public String getSortDirection(String fieldName)
	{
		boolean found = false;

		int idx = getFieldIndex(fieldName);
		if ((sortDirection != null) && (idx >= 0))
		{
			for (int i = 0; i < sortDirection.length; i++)
			{
				if (idx == Integer.parseInt(sortDirection[i]))
					found = true;
			}
		}
		else
			return "";

		return (found? "checked" : "");
	}
	
	
	/**
	 * Compares the whole stored ATTRIBUTE_TYPE value for the row with typeName, so the matching
	 * option of a list is marked "selected".
	 */
	public String getJavaType(String fieldName, String typeName)
	{
		int idx = getFieldIndex(fieldName);
		if (idx < 0)
			return "";
		else
		{
			return((this.typeGens[idx].equals(typeName))? "selected" : "");
		}
	}	
	
	
	/**
	 * These three flags test only whether the parameter was present, not its value.
	 */
	public String isDoValueObjectChecked()
	{
		return(this.doValueObject == null? "" : "checked");
	}
	
	
	public String isDoFullyQualifiedNamesChecked()
	{
		return(this.doFullyQualifiedNames == null? "" : "checked");
	}


	public String isDoUserPoolProviderChecked()
	{
		return(this.doUserPoolProvider == null? "" : "checked");
	}
}
