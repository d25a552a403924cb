/*
 * Implements an include keyword. The constructor records the including script's directory and the
 * expression that names the file. run evaluates that expression, resolves the path and copies the
 * file's bytes, encoded, to the state's output stream, and reports entry, failure and exit to the
 * ScriptState around include.
 */
package ObteTro;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;

public class IncludeHandler implements ScriptKeyword
{
	static final ServiceEndpoints INCLUDE_ALIASES = new ServiceEndpoints("includec", "rsb:includec", "api:includec", "arc:includec");

	private String resolvedName = null;
	private ScriptElement element;
	private ScriptExpression fileSource;
	private String baseDir = null;

	
	public IncludeHandler(ScriptElement element) throws ScriptException
	{
		this.element = element;

	resolvedName = INCLUDE_ALIASES.resolveEndpoint(element);
		baseDir = this.element.source.directory;

		// Any attribute whose lower-cased name starts with "file" or "document" sets the source,
		// and the last one wins; any other attribute fails construction.
		for (Enumeration attrs = this.element.attributes.elements(); attrs.hasMoreElements();)
		{
			ScriptAttribute attr = (ScriptAttribute) attrs.nextElement();
			String key = attr.getName();
			String value = attr.getValue();

			if (key.toLowerCase().startsWith("file") || key.toLowerCase().startsWith("document"))
				fileSource = new ScriptExpression(value, this.element);
			else
			{
				throw new ScriptException(getResolvedName(), "Unknown attribute " + key + ".", this.element);
			}
		}
	}

	@Override
	public void run(ScriptState pstate) throws ProcessingException
	{
		pstate.setPosition(element.position);
		pstate.enterKeyword(this);

	try
		{
			include(this, pstate);
		}
		catch(ProcessingException e)
		{
			pstate.keywordFailed(this, e);
			throw e;
		}
		finally
		{
			pstate.exitKeyword(this);
		}

	}

	static public void include(IncludeHandler include, ScriptState pstate) throws ProcessingException
	{
		OutputStream out = pstate.getOutputStream();
		String file = null;

		// With no output stream the file name is not even evaluated.
		if (out == null)
			return;

		file = include.fileSource.evaluate(pstate);

		try
		{
			// A null or empty file name writes nothing.
			if ((file != null) && !file.equals(""))
			{
				String baseDir = include.baseDir;

				// A path containing '~' is made absolute; otherwise it is resolved against the
				// including script's directory, and then located.
				if (file.indexOf('~') != -1)
					file = PathResolver.toAbsolute(pstate, file);
				else if (baseDir != null)
					file = PathResolver.resolvePath(pstate, baseDir, file);

				file = PathResolver.locate(pstate, file).path;

				InputStream in = null;

				try
				{
					byte[] buf = new byte[10240];
					int nRead;

					in = (new FileOpener(pstate).open(file, "r", false));

					// Copies in 10240-byte chunks and encodes each chunk before writing it.
					while ((nRead = in.read(buf, 0, 10240)) > 0)
						out.write(OutputEncoder.encode(buf, 0, nRead));
				}
				finally
				{
					try
					{
						if (in != null)
							in.close();
					}
					catch(Exception e)
					{
					}
				}
			}
		}
		catch(Exception e)
		{
			// Any failure, path resolution included, becomes a ScriptException naming the file.
			throw new ScriptException(include.getResolvedName(), "Could not include file " + file + ". " + ExceptionFormatter.format(e), include.element);
		}
	}

	public String getResolvedName()
	{
		return resolvedName;
	}
}
