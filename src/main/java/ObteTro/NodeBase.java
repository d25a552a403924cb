package ObteTro;

/**
 * NodeBase is the common base of the nodes of a tree (see TreeNode).
 */
abstract class NodeBase
{
}
