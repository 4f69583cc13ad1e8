package unnamed;

/**
 * Entry of a chained hash table; hash and key are fixed, value can be replaced, next links entries
 * in one bucket.
 */
final class HashNode
{
	public final int hash;
	public final Object key;
	public Object value;
	public HashNode next;
	
	public HashNode(int hashCode, Object key, Object value)
	{
		this.hash = hashCode;
		this.key = key;
		this.value = value;
	}
}
