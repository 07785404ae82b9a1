/*
 * Contract for objects that write themselves to a TXStreamWriter and restore themselves from a
 * TXStreamReader.
 */
package x.etc.io.streams;

public interface IXStreamable
{
    public void writeTo(TXStreamWriter stream_) throws Exception;
    public void readFrom(TXStreamReader stream_) throws Exception;
}
