/*
 * Base for notification payloads; owner names the source and is filled in by TXObserverList when
 * left null.
 */
package x.etc.observing;

import x.etc.lib;

public abstract class TXObservation
{
	public IXObservable owner;
	
	static{lib.classBeginInit(TXObservation.class);lib.classEndInit(TXObservation.class);}
}
