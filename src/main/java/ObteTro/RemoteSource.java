/*
 * Declares a content source type that adds no members to ContentSource.
 */
package ObteTro;

public interface RemoteSource extends ContentSource
{
}
