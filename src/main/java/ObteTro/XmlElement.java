package ObteTro;

import java.util.ArrayList;
import java.util.List;

/**
 * XmlElement is a TreeNode with a name, a value, attributes and children kept in order through
 * the sibling links.
 */
class XmlElement extends TreeNode
{
	private final String name;
	private final String value;
	private final List<XmlAttribute> attributes = new ArrayList<>();
	private TreeNode firstChild = null;
	private TreeNode lastChild = null;
	private int childCount = 0;
	
	XmlElement(String name, String value)
	{
		this.name = name;
		this.value = value;
	}
	
	@Override
	public int getChildCount()
	{
		return childCount;
	}
	
	@Override
	public TreeNode getFirstChild()
	{
		return firstChild;
	}
	
	@Override
	public TreeNode getLastChild()
	{
		return lastChild;
	}
	
	@Override
	public String getNodeName()
	{
		return name;
	}
	
	@Override
	public String getNodeValue()
	{
		return value;
	}
	
	@Override
	public XmlElement getDocument()
	{
		// This walks up the parents to the root, and the root is its own document.
		return (getParent() == null) ? this : getParent().getDocument();
	}
	
	@Override
	public XmlElement getSheet()
	{
		return this;
	}
	
	/**
	 * Returns the attribute with the specified name, or null.
	 */
	public XmlAttribute getAttribute(String attributeName)
	{
		for (XmlAttribute attr : attributes)
		{
			// Names are compared case-sensitively, and the first match wins.
			if (attr.name.equals(attributeName))
				return attr;
		}
		return null;
	}
	
	/**
	 * Adds or replaces the attribute with the specified name.
	 */
	public void setAttribute(String attributeName, String attributeValue)
	{
		// remove(null) does nothing when the name is new. A replaced attribute moves to the end of
		// the list, and one name never appears twice.
		attributes.remove(getAttribute(attributeName));
		attributes.add(new XmlAttribute(attributeName, attributeValue));
	}
	
	/**
	 * Adds the child after the last child and returns it.
	 */
	public XmlElement appendChild(XmlElement child)
	{
		child.setParent(this);
		// When there are no children yet, the new child becomes both the first and the last.
		if (lastChild == null)
			firstChild = child;
		else
			lastChild.setNextSibling(child);
		lastChild = child;
		childCount++;
		// Listeners are called only after the links and the count are updated.
		onChildAdded(child);
		return child;
	}
	
	/**
	 * Inserts the child before the child at the 0-based position (at the end when the position
	 * is the child count) and returns it.
	 */
	public XmlElement insertChild(XmlElement child, int position)
	{
		TreeNode previous = null;
		TreeNode next = firstChild;
		// The position must be from 0 to the child count. Position 0 puts the child first, and
		// position = count appends it. A larger position runs past the last child and throws a
		// NullPointerException.
		for (int i = 0; i < position; i++)
		{
			previous = next;
			next = next.getNextSibling();
		}
		
		child.setParent(this);
		child.setNextSibling(next);
		if (previous == null)
			firstChild = child;
		else
			previous.setNextSibling(child);
		// Inserting at the end also moves lastChild, which keeps appendChild correct later.
		if (next == null)
			lastChild = child;
		childCount++;
		onChildInserted(child, position);
		return child;
	}
}
