/*
 * Loads a resource from a path and runs it as a nested script. The constructor picks a loader from
 * the path's scheme prefix and extension. execute saves the parent state's writer, input and rows,
 * then runs the resource in a child ScriptState that shares the parent's context, session and
 * shared variables. The child's rows come back through writeEntry, which relies on the fields
 * execute set and forwards each row to the parent writer, collecting it for the resource cache
 * when caching applies.
 */
package ObteTro;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Vector;

/**
 * An EntryWriter and ExecutableResource that runs another file in a child state to include it.
 */

public class IncludedResource implements EntryWriter, ExecutableResource
{
	private String m_resolvedPath = null;
	private EntryWriter m_parentWriter = null;
	private ScriptState m_parentState = null;
	private RowEntry m_parentInput = null;
	private RowEntry m_parentRow = null;
	private RowEntry m_parentOutputRows = null;
	private boolean m_bPushed = false;
	private String reqFile = "";

	protected Resource r;
	protected Vector rowSets = new Vector();
	protected RowEntry m_innerVariables = new RowEntry();

	public IncludedResource(ScriptState pstate, String sPath) throws ProcessingException
	{
		this(pstate, sPath, null);
	}

	public IncludedResource(ScriptState pstate, String sPath, String defaultCharset) throws ProcessingException
	{
		boolean localResource = false;
		boolean jarFile = false;
		boolean compiledResource = false;
		boolean dbResource = false;
		boolean templateResource = false;

		if (sPath.startsWith("resource://"))
		{
			reqFile = sPath.substring(11);
			localResource = true;
		}
		else if (sPath.startsWith("jar://"))
		{
			reqFile = sPath.substring(6);
			jarFile = true;
		}
		else if (sPath.startsWith("compiled://"))
		{
			reqFile = sPath.substring(11);
			compiledResource = true;
		}
		else if (sPath.startsWith("database://"))
		{
			reqFile = sPath.substring(11);
			dbResource = true;
		}
		else if (sPath.startsWith("template://"))
		{
			reqFile = sPath.substring(11);
			templateResource = true;
		}
		else
			reqFile = sPath;

		// Variables are resolved against m_innerVariables, the same entry that execute later
		// copies into the child's _input.
		m_resolvedPath = PathResolver.resolveVariables(reqFile, m_innerVariables);

		if (!templateResource)
		{
			// .xlsx and .xltx paths are loaded as templates unless compiled:// or database:// is used.
			if (m_resolvedPath != null && (m_resolvedPath.endsWith(".xlsx") || m_resolvedPath.endsWith(".xltx")))
				templateResource = true;
		}

		if (compiledResource)
			r = new CompiledResource(m_resolvedPath, defaultCharset);
		else if (dbResource)
		{
			r = new ScriptResource(null);
			((ScriptResource) r).setSource(null, m_resolvedPath, PathResolver.readDatabaseScript(pstate, m_resolvedPath), null, null);
		}
		else if (templateResource)
		{
			// A template stream from the state is used when there is one; with no state or no
			// stream the template is loaded from the path.
			InputStream is = pstate == null ? null : pstate.openTemplate(m_resolvedPath);

			if (is != null)
			{
			    
	            r = new TemplateResource(m_resolvedPath, defaultCharset);
				((TemplateResource) r).readStream(is);
			}
			else
			{
				r = new TemplateResource(m_resolvedPath, defaultCharset);
				((TemplateResource) r).loadFile();
			}
		}
		else if (jarFile)
		{
			r = new ScriptResource(null);
			((ScriptResource) r).useCache = false;
            ((ScriptResource) r).setSource(null, m_resolvedPath, PathResolver.readJarScript(m_resolvedPath), null, null);
		}
		else if (!localResource)
		{
			// Plain paths try, in order: script text cached in the state, rooted at the path's
			// parent directory; an existing file on disk; a class in the compiled cache under the
			// inner path's package and simple name; and last, loading the path as a script file.
			String sCache = pstate == null ? null : pstate.getCachedScript(m_resolvedPath);

			if (sCache != null)
			{
				String sRootPath = (new File(m_resolvedPath)).getParent();
				r = new ScriptResource(null);
	            ((ScriptResource) r).setSource(sRootPath, m_resolvedPath, sCache, null, null);
			}
			else
			{
				if (m_resolvedPath.length() > 0 && (new File(m_resolvedPath)).exists())
				{
					r = ConfigUtil.isEmpty(defaultCharset) ? new ScriptResource(m_resolvedPath) : new ScriptResource(m_resolvedPath, defaultCharset);
					((ScriptResource) r).loadFile();
				}
				else
				{
					String sInnerPath = PathResolver.getInnerPath(m_resolvedPath);

					if (pstate != null && (null != (pstate.getCompiledCache().lookup(ClassNames.packageOf(sInnerPath) + "." + ClassNames.simpleNameOf(sInnerPath), 5)))) 
						r = new CompiledResource(sInnerPath, defaultCharset);
					else
					{
						r = ConfigUtil.isEmpty(defaultCharset) ? new ScriptResource(m_resolvedPath) : new ScriptResource(m_resolvedPath, defaultCharset);
						((ScriptResource) r).loadFile();
					}
				}
			}
		}
		else
		{
			r = new ScriptResource(null);
			((ScriptResource) r).setSource(null, m_resolvedPath, PathResolver.readLocalResource(m_resolvedPath), null, null);
		}
	}

	public void execute(ScriptState pstate, boolean bPassThruStreams) throws ProcessingException
	{
		if (r instanceof CompiledResource)
		{
			CompiledResource compiled = (CompiledResource) r;

			// A compiled resource is compiled only on first use.
			if (!compiled.isCompiled())
				compiled.compile(pstate);
		}

		OutputStream out = null;
		OutputStream pstateout = null;

		// These values are saved before the child exists because writeEntry forwards rows through
		// them.
		m_parentOutputRows = pstate.getOutputRows();
		m_parentInput = pstate.getInputEntry();
		m_parentWriter = pstate.getEntryWriter();
		m_parentRow = pstate.getCurrentRow();

		m_parentState = pstate;
		// The shared include stack is popped in finally, so it stays balanced when the run fails.
		m_parentState.context.includeStack.push(r.getValue());

		// Without pass-through the child gets null streams; with it, the child's final streams are
		// copied back to the parent afterwards.
		if (bPassThruStreams)
		{
			out = pstate.out;
			pstateout = pstate.getStateOutput();
		}

		ScriptState pNewState = m_parentState.createChild(this, out, pstateout);

		// The child shares the parent's context object; of the shared names, only those with a
		// non-null parent value are copied.
		pNewState.context = m_parentState.context;
		for (int i = 0; i < pNewState.context.sharedNames.size(); i++)
		{
			String name = m_parentState.context.sharedNames.get(i);
			if (m_parentState.variables.get(name) != null)
				pNewState.variables.put(name, m_parentState.variables.get(name));
		}

		RowEntry pEntry = pNewState.getEntry("_input");
		pEntry.addAll(m_innerVariables);
		pEntry.addAll(m_parentInput);
		pNewState.reset();
		pNewState.session = pstate.session;
		// Reset on each run so that rows cached, or a row pushed, by an earlier run are not stored or popped again.
		rowSets = new Vector();
		m_bPushed = false;

		try
		{
			// the resource gets executed
			r.execute(pNewState);
			
			// Cached rows are stored only after a run that ends without an exception.
			if (rowSets != null && rowSets.size() > 0)
				r.getValue().getCache().storeRows(pstate, rowSets);
		}
		finally
		{
			// writeEntry sets m_bPushed, so the parent entry is popped only when at least one row
			// was written.
			if (m_bPushed)
				m_parentState.popEntry();

			m_parentState.context.includeStack.pop();

			if (bPassThruStreams)
			{
				pstate.out = pNewState.out;
				pstate.setStateOutput(pNewState.getStateOutput());
			}
		}
	}

	public void writeEntry(ScriptState pstate, RowEntry pTableEntry) throws ProcessingException
	{
		// Clearing before and after forwarding means each call passes exactly one table entry to
		// the parent.
		m_parentOutputRows.clear(null);

		// Write the specified table entry
		m_parentOutputRows.append(pTableEntry, false);

		RowEntry pFirstRow = pstate.getFirstRow();
		RowEntry pCurrentRow = pstate.getCurrentRow();

		// When the child's current row differs from its first row, its values are merged into the
		// first row, which becomes the parent's result row.
		if (pFirstRow != pCurrentRow)
			pFirstRow.addAll(pCurrentRow);

		m_parentState.setResultRow(pFirstRow);

		m_bPushed = true;

		m_parentWriter.writeEntry(m_parentState, m_parentOutputRows);
		m_parentOutputRows.clear(null);
        if (r.getValue() != null && r.getValue().getCache() != null)
		{
			ResourceCache cache = r.getValue().getCache();

			// Rows are collected only while the cache is incomplete and caches rows; the first
			// call also stores the saved parent row, so three calls give [parent row, e1, e2, e3].
			if (!cache.isComplete())
				if (cache.cacheRows)
				{
					if (rowSets.size() == 0)
						rowSets.add(RowEntry.copy(m_parentRow, false));
					rowSets.add(RowEntry.copy(pTableEntry, false));
				}

		}
	}
}
