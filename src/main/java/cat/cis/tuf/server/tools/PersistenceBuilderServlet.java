/*
 * Backs a form that generates persistence classes for a database table and returns them as a zip.
 * GET restores the saved selections for the chosen pool and table, works out the table owner, and
 * reads JDBC metadata for pools, tables and columns before forwarding to a JSP. POST saves the
 * submitted form as a memento, then fills a ClassContext and PersistenceBuilder from the
 * parameters and streams the generated output. For each included column it builds a FieldContext
 * from the column metadata and the row-indexed form arrays. Row indexes in the request point into
 * the list from getFields, so that list must come back in the same order the form rows were
 * rendered.
 */
package cat.cis.tuf.server.tools;

import cat.cis.tuf.common.adhoc.SortDirection;
import cat.cis.tuf.common.pool.PoolException;
import cat.cis.tuf.common.pool.PoolManager;
import cat.cis.tuf.common.pool.PoolWrapper;
import cat.cis.tuf.common.util.sorting.Sorter;
import cat.cis.tuf.common.util.sorting.StringComparator;
import cat.cis.tuf.server.connector.jdbc.DBConnection;
import cat.cis.tuf.server.tools.codegen.ClassContext;
import cat.cis.tuf.server.tools.codegen.persistence.DBField;
import cat.cis.tuf.server.tools.codegen.persistence.FieldContext;
import cat.cis.tuf.server.tools.codegen.persistence.PersistenceBuilder;
import cat.cis.tuf.server.tools.codegen.persistence.mapping.TypeMappingGenerator;
import cat.cis.tuf.server.util.TUFJspServlet;

import java.io.IOException;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class PersistenceBuilderServlet extends TUFJspServlet 
{
	/**
	 * Only JDBC pools that are not system pools are offered.
	 */
	private Iterator getPoolNames() 
	{
		PoolWrapper wrapper = null;
		Enumeration pools = PoolManager.getCurrent().getPools();
		
		Vector poolList = new Vector();
		while (pools.hasMoreElements())
		{
			wrapper = (PoolWrapper) pools.nextElement();
			if ((wrapper.isJDBCPool()) && (!wrapper.isSystem()))
				poolList.add(wrapper.getName());
		}
		
		return poolList.iterator();
	}
	

	/**
	 * Collects every table type the driver reports; a null pool gives an empty array. The result
	 * set and connection are released in finally even when the query fails.
	 */
	private String[] getTableTypes(String pool)
		throws SQLException, PoolException
	{
		Vector values = new Vector();
		
		if (pool != null)
		{
			DBConnection conn = null;
			ResultSet rs = null;
			try
			{
				conn = (DBConnection) PoolManager.getCurrent().allocate(pool, 0);
				DatabaseMetaData metaData = conn.getMetaData();

				rs = metaData.getTableTypes();
				while (rs.next())
					values.add(rs.getString(1));
			}
			finally
			{
				if (rs != null)
					rs.close();
				
				if (conn != null)
					conn.free();
			}
		}
		
		String[] types = new String[values.size()];
		for (int i=0; i<values.size(); i++)
		{
			types[i] = (String) values.elementAt(i);
		}
		return types;
	}
	

	/**
	 * The schema pattern is tableOwner, and column 3 of the getTables result is TABLE_NAME.
	 * getTableTypes is called while this connection is still held, so a second connection is
	 * borrowed from the same pool.
	 */
	private Iterator getTables(String pool, String tableOwner) 
		throws SQLException, PoolException
	{
		Vector v = new Vector();
		
		if (pool != null)
		{
			DBConnection conn = null;
			ResultSet rs = null;
			try
			{
				conn = (DBConnection) PoolManager.getCurrent().allocate(pool, 0);
				DatabaseMetaData metaData = conn.getMetaData();
				rs = metaData.getTables(null, tableOwner, null, getTableTypes(pool));
				
				while (rs.next())
					v.add(rs.getString(3));
			}
			finally
			{
				if (rs != null)
					rs.close();
				
				if (conn != null)
					conn.free();
			}
		}
		
		// Sorts the names as strings; if the Sorter throws NoSuchMethodException, the driver's
		// order is kept.
		try
		{
			Sorter sorter = new Sorter(String.class, "toString", new StringComparator(), true);
			v = sorter.sort(v);
		}
		catch(NoSuchMethodException nsme)
		{}
		
		return v.iterator();
	}


	/**
	 * Columns 4, 5 and 18 of getColumns are COLUMN_NAME, DATA_TYPE (a java.sql.Types code) and
	 * IS_NULLABLE. JDBC orders these rows by ordinal position, which is the order the form row
	 * indexes rely on.
	 */
	private Vector getFields(String pool, String table, String tableOwner) 
		throws SQLException, PoolException 
	{
		Vector fields = new Vector();
		if ((pool != null) && (table != null))
		{
			DBConnection conn = null;
			ResultSet rs = null;
			try
			{
				conn = (DBConnection) PoolManager.getCurrent().allocate(pool, 0);
				DatabaseMetaData metaData = conn.getMetaData();
				rs = metaData.getColumns(null, tableOwner, table, null);
				
				while (rs.next())
				{
					fields.add(new DBField(rs.getString(4), rs.getShort(5), rs.getString(18)));
				}
			}
			finally
			{
				if (rs != null)
					rs.close();
				if (conn != null)
					conn.free();
			}
		}

		return fields;
	}


	public void doGet(HttpServletRequest req, HttpServletResponse res)
		throws ServletException, IOException
	{
		String pool = req.getParameter("POOL");
		String table = req.getParameter("TABLE");
		req.setAttribute("selectedPool", pool);
		req.setAttribute("selectedTable", table);

		try
		{
			// load returns a separate instance, or null when nothing was saved; the constructed
			// one only locates the file.
			PersistenceBuilderMemento memento = new PersistenceBuilderMemento(pool, table).load();
			req.setAttribute("memento", memento);

			String tableOwner = getSelectedTableOwner(req, pool, memento);
			req.setAttribute("selectedTableOwner", tableOwner);
			
			req.setAttribute("pools", getPoolNames());
			req.setAttribute("tables", getTables(pool, tableOwner));
			req.setAttribute("fields", getFields(pool, table, tableOwner).iterator());	    
			// Any exception in this block, such as a pool error or a rejected settings file name,
			// becomes a 500 response carrying the exception text.
			forward(getJSPName(parseParameters(req.getQueryString())), req, res); 
		}
		catch(Exception e)
		{
			e.printStackTrace();
			res.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR, e.toString());
		}
	}
	
	
	/**
	 * create saves the selections before generation starts, so they persist even if generation
	 * later fails.
	 */
	public void doPost(HttpServletRequest req, HttpServletResponse res)
		throws ServletException, IOException
	{
		try
		{
			PersistenceBuilderMemento memento = new PersistenceBuilderMemento(req.getParameter("POOL"), req.getParameter("TABLE"));
			memento.create(req);			
			res.setContentType("application/zip");

			ClassContext ctx = new ClassContext();
			ctx.setPackageName(req.getParameter("PO_PACKAGE_NAME"));
			ctx.setBOPackageName(req.getParameter("BO_PACKAGE_NAME"));
			ctx.setVOPackageName(req.getParameter("VO_PACKAGE_NAME"));
			ctx.setClassName(req.getParameter("CLASS_NAME"));
			ctx.setAuthor(req.getParameter("AUTHOR"));
			ctx.setOrganization(req.getParameter("ORGANIZATION"));
			ctx.setVersion(req.getParameter("VERSION"));

			PersistenceBuilder bldr = new PersistenceBuilder(ctx);
			String pool = req.getParameter("POOL");
			bldr.setPoolName(pool);
			String tableName = req.getParameter("TABLE");
			bldr.setTableName(tableName);
			
			String[] operations = req.getParameterValues("OPERATIONS");
			for (int i = 0; operations != null && i < operations.length; i++)
			{
				bldr.addOperation(operations[i]);
			}

			bldr.setDoValueObject(isValueObjectChecked(req.getParameterValues("DO_VALUE_OBJECT")));

			// The owner reaches the builder only when fully qualified names are ticked, but
			// getFields below always filters by TABLE_OWNER.
			if (isFullyQualifiedNamesChecked(req.getParameterValues("DO_FULLY_QUALIFIED_NAMES")))
				bldr.setTableOwner(req.getParameter("TABLE_OWNER"));

			if (isUserDefinedPoolProviderChecked(req.getParameterValues("DO_USER_POOL_PROVIDER")))
				bldr.setPoolProviderClassName(req.getParameter("POOL_PROVIDER_NAME"));

			Vector fields = getFields(req.getParameter("POOL"), req.getParameter("TABLE"), req.getParameter("TABLE_OWNER"));
			String[] names = req.getParameterValues("ATTRIBUTE_NAME");
			String[] cols = req.getParameterValues("INCLUDE");
			String[] typeGens = req.getParameterValues("ATTRIBUTE_TYPE");
			String[] keys = req.getParameterValues("KEYS");
			String[] sortOrder = req.getParameterValues("SORT_ORDER");
			String[] sortDirection = req.getParameterValues("SORT_DIRECTION");

			FieldContext fieldCtx = null;
			// Each cols entry is a row index into fields, names, typeGens, sortOrder and keys. For
			// example, cols {"0","2"} processes rows 0 and 2 only.
			for (int i = 0; cols != null && i < cols.length; i++)
			{
				int idx = Integer.parseInt(cols[i]);
				DBField field = (DBField) fields.elementAt(idx);
				// The first "|" token names the TypeMappingGenerator class; the second is read
				// only when that generator's getType returns null.
				StringTokenizer st = new StringTokenizer(typeGens[idx], "|");
				TypeMappingGenerator tg = getTypeGeneratorFor(st.nextToken());
				fieldCtx = new FieldContext(
					tableName,
					field.getName(),
					names[idx],
					(tg.getType() == null? st.nextToken() : tg.getType()),
					field.getType(),
					isFieldChecked(keys, idx));
				
				fieldCtx.setMapping(tg);
									
				// sort stays 0 when SORT_ORDER is missing, blank or non-numeric, and only a
				// positive value sets an order and direction.
				int sort = 0;
				try
				{
					sort = Integer.parseInt(sortOrder[idx]);
				}
				catch(Throwable t)
				{}

				try
				{
					if (sort > 0)
					{
						fieldCtx.setSortOrder(sort);
						fieldCtx.setSortDirection(resolveSortDirection(sortDirection, idx));
					}
				} 
				catch(Throwable t)
				{
					t.printStackTrace();
				}

				bldr.addField(fieldCtx);
			}

			// The download is named after the class name, for example "Employee.zip".
			res.setHeader("Content-Disposition", new StringBuffer().append("file;filename=").append(ctx.getClassName()).append(".zip").toString());
			bldr.generate(res.getOutputStream());
		}
		catch(Exception e)
		{
			e.printStackTrace();
			res.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR, e.toString());
		}
	}
	

	/**
	 * Precedence: TABLE_OWNER when TABLE_OWNER_CHANGED is present, then the saved memento's owner,
	 * then TABLE_OWNER anyway, then the pool's "user" property. The result is upper-cased, or ""
	 * when none is found.
	 */
	private String getSelectedTableOwner(HttpServletRequest req, String pool, PersistenceBuilderMemento memento) 
	{
		String tableOwner = null;

		if (req.getParameter("TABLE_OWNER_CHANGED") != null)
		{
			tableOwner = req.getParameter("TABLE_OWNER");
		}

		if ((tableOwner == null) && (memento != null))
		{
			tableOwner = memento.getTableOwner();
		}
		
		if (tableOwner == null)
			tableOwner = req.getParameter("TABLE_OWNER");
			
		if ((tableOwner == null) && (pool != null))
			tableOwner = (String) getPool(pool).getProperties().get("user");

		return (tableOwner == null? "" : tableOwner.toUpperCase());
	}
	
	
	/**
	 * USED FOR DEBUGGING.
	 */
	private void dumpRequest(HttpServletRequest req)
	{
		// Prints each parameter value to standard output as "name[ i ] = value".
		for(java.util.Enumeration e = req.getParameterNames(); e.hasMoreElements() ; )
		{
			String name = (String) e.nextElement();
			String[] values = req.getParameterValues(name);
			for (int i = 0; i < values.length; i++)
			{
				System.out.println(new StringBuffer().append(name).append("[ ").append(i).append(" ] = ").append(values[i]).toString());
			}
		}
	}
	
	
	/**
	 * Returns the first pool with an exactly matching name, or null.
	 */
	private PoolWrapper getPool(String poolName)
	{
		PoolWrapper pw = null;
		Enumeration pools = PoolManager.getCurrent().getPools();

		while (pools.hasMoreElements())
		{
			pw = (PoolWrapper) pools.nextElement();
			if (pw.getName().equals(poolName))
				return pw;
		}
		return null;
	}
	

	protected String getDefaultJspName() 
	{
		return "/tuf/tools/persistence/builder.jsp";
	}
	
	
	/**
	 * Loads the class without initializing it and checks that it implements TypeMappingGenerator
	 * before instantiating it, so static setup runs only for accepted classes. A public
	 * no-argument constructor is required.
	 */
	private TypeMappingGenerator getTypeGeneratorFor(String typeGen)
		throws Exception
	{	
		Class cls = Class.forName(typeGen, false, getClass().getClassLoader());
		if (!TypeMappingGenerator.class.isAssignableFrom(cls))
			throw new ClassCastException(typeGen + " is not a " + TypeMappingGenerator.class.getName());
		return (TypeMappingGenerator) cls.newInstance();
	}


	private boolean isFieldChecked(String[] keys, int fieldIdx)
	{
		if (keys == null)
			return false;
		
		for (int i = 0; i < keys.length; i++)
		{
			if (Integer.parseInt(keys[i]) == fieldIdx)
				return true;
		}
		
		return false;
	}

	
	/**
	 * A null array or a non-numeric entry falls through to ASCENDING; only an index listed in
	 * sortDirection gives DESCENDING.
	 */
	private SortDirection resolveSortDirection(String[] sortDirection, int idx)
	{
		try
		{
			for (int i = 0; i < sortDirection.length; i++)
			{
				if (idx == Integer.parseInt(sortDirection[i]))
					return SortDirection.DESCENDING;
			}
		}
		catch(Exception e)
		{}
		
		return SortDirection.ASCENDING;		
	}
	
	
	private boolean isValueObjectChecked(String[] values)
	{
		return((values != null)? true : false);
	}


	private boolean isFullyQualifiedNamesChecked(String[] values)
	{
		return((values != null)? true : false);
	}

	private boolean isUserDefinedPoolProviderChecked(String[] values)
	{
		return((values != null)? true : false);
	}
}
