package ObteTro;

/**
 * TreeNode implements extension methods for the tree nodes.
 */
class TreeNode extends NodeBase
{	
	/**
	 * Sibling links form a doubly linked list; setNextSibling and setPreviousSibling keep both
	 * directions in step.
	 */
	private TreeNode parent = null;
	private TreeNode nextSibling = null;
	private TreeNode previousSibling = null;
	
	/**
	 * Base nodes have no children, name or value; subclasses override these accessors.
	 */
	public TreeNode getParent()
	{
		return parent;
	}
	
	public void setParent(TreeNode parent)
	{
		this.parent = parent;
	}
	
	public int getChildCount()
	{
		return 0;
	}
	
	public TreeNode getFirstChild()
	{
		return null;
	}
	
	public TreeNode getLastChild()
	{
		return null;
	}
	
	public String getNodeName()
	{
		return "";
	}
	
	public String getNodeValue()
	{
		return "";
	}
	
	public int getPosition()
	{
		return 0;
	}
	
	public TreeNode getNextSibling()
	{
		return nextSibling;
	}
	
	/**
	 * Also sets the back link on the new sibling, but the old sibling's back link is left
	 * unchanged.
	 */
	public void setNextSibling(TreeNode nextSibling)
	{
		this.nextSibling = nextSibling;
		if (nextSibling != null)
			nextSibling.previousSibling = this;
	}
	
	/**
	 * Sets the Previous sibling node in the hierarchy.
	 * @param previousSibling TreeNode - The previous sibling node
	 */
	public void setPreviousSibling(TreeNode previousSibling)
	{
		this.previousSibling = previousSibling;
		if (previousSibling != null)
			previousSibling.nextSibling = this;
	}
	
	/**
	 * Method that is called when the child node is added to the hierarchy.
	 * @param childNode TreeNode - The child node.
	 */
	public void onChildAdded(TreeNode childNode)
	{
	}
	
	/**
	 * Method that is called when the child node is inserted to the hierarchy.
	 * @param childNode TreeNode - The child node.
	 * @param position int - The position of the inserted node.
	 */
	public void onChildInserted(TreeNode childNode, int position)
	{
	}
	
	/**
	 * Returns the top document node for the current node.
	 * @return The top document node for the current node.
	 */
	public XmlElement getDocument()
	{
		return null;
	}

	/**
	 * Returns a sheet of the node for the current xml node.
	 * @return The sheet for the current xml node.
	 */
	public XmlElement getSheet()
	{
		return null;
	}
	
	/**
	 * Returns true if this node is an element, and it has the specified attribute value for
	 * the specified attribute name. Otherwise returns false.
	 */
	public boolean hasAttributeValue(String name, String value)
	{
		XmlElement element = getSheet();
		if (element == null)
			return false;
		
		XmlAttribute attr = element.getAttribute(name);
		if (attr == null)
			return false;
		
		return (value.equalsIgnoreCase(attr.getValue()));
	}
	
	/**
	 * Returns true if this node is an element, and it matches the specified attribute value.
	 */
	public boolean matchesAttribute(String name, String value)
	{
		XmlElement element = getSheet();
		if (element == null)
			return false;
		
		XmlAttribute attr = element.getAttribute(name);
		if (attr == null)
			return false;
		
		return ((value == null) ? true : value.equalsIgnoreCase(attr.getValue()));
	}
	
	/**
	 * Returns true if this node matches the specified name. If the specified name is
	 * null, empty or '*' then the result is true.
	 */
	public boolean matchesName(String name)
	{
		if (name == null || name.length() == 0 || name.equals("*"))
			return true;
		
		if (name.equalsIgnoreCase(getNodeName()))
			return true;
		
		return name.equalsIgnoreCase(getNodeValue());
	}
	
	/**
	 * Selects the node addressed by the current step of the path and follows
	 * the remaining steps from there.
	 */
	public TreeNode select(PathIterator selectSpec, boolean isStart)
	{
		TreeNode selectedNode = null;
		
		String name = selectSpec.getName();
		if (name.equals("."))
		{
			selectedNode = this;
		}
		else if (name.equals(".."))
		{
			selectedNode = parent;
		}
		else
		{
			String predicate = "";
			
			int openBracket = 0;
			// Text after the closing bracket makes the step invalid, so the method returns null.
			if ((openBracket = name.indexOf("[")) > -1)
			{
				int closeBracket = name.indexOf("]", openBracket);
				if (closeBracket < 0)
					return null;
				predicate = name.substring(openBracket + 1, closeBracket).trim();
				
				String step = name;
				name = name.substring(0, openBracket).trim();
				if ((closeBracket + 1) < step.length())
				{
					if (step.substring(closeBracket + 1).trim().length() > 0)
						return null;
				}
			}

			// An empty name before the bracket skips the name test on the start node.
			if (name.length() > 0)
				if (isStart)
					if (!matchesName(name))
						return null;
			
			// Predicates are only evaluated when this node has children. With no children, a child
			// step selects nothing and a start step is simply kept.
			if (predicate.length() > 0 && getFirstChild() != null)
			{
				if (isNumeric(predicate))
				{
					int position = parseInt(predicate);
					
					// Positions are 1-based and checked against the total child count, not the
					// count of matching children. For "b[3]" among 5 children of which only 2 are
					// named b, the walk runs off the end and returns null.
					if (position < 1 || position > getChildCount())
						return null;
					
					// The counter decrements only on name matches, so the Nth matching child is
					// selected.
					if (!isStart)
					{
						int counter = position;
						
						TreeNode child = getFirstChild(); 
						while (child != null)
						{
							if (child.matchesName(name))
								counter--;
							
							if (counter == 0)
								break;
							
							child = child.nextSibling;
						}
						
						selectedNode = child;
					}
					else
					{
						// A start node can only be position 1 of itself.
						if (position != 1)
							return null;
					}
				}
				else if (predicate.startsWith("@"))
				{
					int index = -1;
					String attributeName = "";
					String value = "";
					// Splits "@attr=value" and strips any run of the quote character that ends the
					// value from both ends. For @id="7" the value is 7.
					if ((index = predicate.indexOf("=", 1)) > 1)
					{
						attributeName = predicate.substring(1, index).trim();
						
						int start = index + 1;
						while (start < predicate.length() - 1 && predicate.charAt(start) == ' ')
							start++;
						index = predicate.length() - 1;
						char c = predicate.charAt(index);
						if (c == '"' || c == '\'')
						{
							while (start < index && predicate.charAt(start) == c)
								start++;
						}
						
						c = predicate.charAt(index);
						if (c == '"' || c == '\'')
						{
							while (index >= start && predicate.charAt(index) == c)
								index--;
						}
						
						value = predicate.substring(start, index + 1).trim();
					}
					else
					{
						attributeName = predicate.substring(1).trim();
					}
					
					if (!isStart)
					{
						TreeNode child = getFirstChild();
						while (child != null)
						{
							if (child.matchesName(name))
								if (child.hasAttributeValue(attributeName, value))
									break;
							
							child = child.nextSibling;
						}

						selectedNode = child;
					}
					else
					{
						if (!hasAttributeValue(attributeName, value))
							return null;
					}
				}
				else if (predicate.startsWith("last()"))
				{
					// "last()" selects the last matching child. "last()-N" walks back N more
					// matches, so last()-1 is the second to last.
					int index = 0;
					int dash = predicate.indexOf("-");
					if (dash > -1)
					{
						String s = predicate.substring(dash + 1).trim();
						if (!isNumeric(s))
							return null;
						
						index = parseInt(s);
					}
					
					TreeNode child = getLastChild();
					while (child != null)
					{
						if (child.matchesName(name))
						{
							if (index == 0)
								break;
							
							index--;
						}
						
						child = child.previousSibling;
					}
					
					selectedNode = child;
				}
				else
				{
					String attributeName = "";
					String value = null;
					int index = -1;
					// A predicate without "@" uses matchesAttribute, so a bare name only tests
					// that the attribute exists.
					if ((index = predicate.indexOf("=")) > 0)
					{
						attributeName = predicate.substring(0, index).trim();
						
						int start = index + 1;
						while (start < predicate.length() - 1 && predicate.charAt(start) == ' ')
							start++;
						index = predicate.length() - 1;
						char c = predicate.charAt(index);
						if (c == '"' || c == '\'')
						{
							while (start < index && predicate.charAt(start) == c)
								start++;
						}
						
						c = predicate.charAt(index);
						if (c == '"' || c == '\'')
						{
							while (index >= start && predicate.charAt(index) == c)
								index--;
						}
						
						value = predicate.substring(start, index + 1).trim();
					}
					else
					{
						attributeName = predicate.trim();
					}
					
					if (!isStart)
					{
						TreeNode child = getFirstChild();
						while (child != null)
						{
							if (child.matchesName(name))
								if (child.matchesAttribute(attributeName, value))
									break;
							
							child = child.nextSibling;
						}
						
						selectedNode = child;
					}
					else
					{
						if (!matchesAttribute(attributeName, value))
							return null;
					}
				}
			}
			else
			{
				if (!isStart)
				{
					TreeNode child = getFirstChild();
					while (child != null)
					{
						if (child.matchesName(name))
							break;
						
						child = child.nextSibling;
					}
					
					selectedNode = child;
				}
			}
		}

		// A start step always continues from this node, whatever the predicate branches assigned.
		if (isStart)
			selectedNode = this;

		if (selectSpec.moveNext() && selectedNode != null)
		{
			selectedNode = selectedNode.select(selectSpec, false);
		}
		
		return selectedNode;
	}
	
	/**
	 * Builds "/name[i]" segments from the root down. A root node yields an empty path.
	 */
	public String getPath()
	{
		if (parent != null)
			return parent.buildPath(this);
		
		return "";
	}
	
	/**
	 * Builds the path for the specified child node.
	 * @param childNode TreeNode - The child node.
	 * @return String - The path to this node.
	 */
	protected String buildPath(TreeNode childNode)
	{
		String path = getPath();

		int index = 0;
		String name = childNode.getNodeName();
		TreeNode child = getFirstChild();
		while (child != null)
		{
			if (name.equalsIgnoreCase(child.getNodeName()))
				index++;
			
			if (child == childNode)
				return (path + "/" + name + "[" + index + "]");
			
			child = child.getNextSibling();
		}
		
		return path;
	}
	
	/**
	 * Accepts only digits, so signs are rejected. An empty string counts as numeric.
	 */
	private static boolean isNumeric(String s)
	{
		int len = s.length();
		for (int i = 0; i < len; i++)
		{
			if (!Character.isDigit(s.charAt(i)))
				return false;
		}
		
		return true;
	}
	
	/**
	 * Assumes isNumeric input. Long digit strings overflow int silently.
	 */
	private static int parseInt(String s)
	{
		int result = 0;
		
		int len = s.length();
		for (int i = 0; i < len; i++)
		{
			result = result * 10 + (s.charAt(i) - '0');
		}
		
		return result;
	}
}
