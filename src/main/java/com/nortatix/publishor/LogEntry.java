/*
 * A log record holding a severity, a message and an optional throwable, stamped with the time it
 * was constructed. Equality and hashing cover all four fields, so two entries built from the same
 * arguments in different milliseconds are not equal. toString formats the timestamp with
 * AbstractLogger's shared date format and names the severity through Severity.INDEX.
 */
package com.nortatix.publishor;

import com.nortatix.core.NotFoundException;
import com.nortatix.core.Severity;

import java.util.Date;

/**Represents an immutable log entry
*/
public class LogEntry implements Marker {

private Date timestamp=new Date();
private short severity; 
private Object message; 
private Throwable throwable;

public LogEntry(short severity,Object message,Throwable throwable){

    this.severity=severity;
    this.message=message;
    this.throwable=throwable;
}

public boolean equals(Object object){

    if(object==null) return(false);
    if(object==this) return(true);
    else if(!(object instanceof LogEntry)) return(false);
    LogEntry entry=(LogEntry)object;
    return(severity==entry.severity&&
           ObjectUtil.equalObjects(timestamp,entry.timestamp)&&
           ObjectUtil.equalObjects(message,entry.message)&&
           ObjectUtil.equalObjects(throwable,entry.throwable));
}
public int hashCode(){
    
    return(ObjectUtil.hashValue(timestamp)+
           ObjectUtil.hashValue(message)+
           ObjectUtil.hashValue(throwable)+
           severity);
}

/**Format a log entry. If message is null, it is inserted into the entry as
* the empty string
*/
public String toString(){

    // The output is date:severity::message:throwable, with a field left empty for a null message
    // or throwable, e.g. severity name X, message m and no throwable give <date>:X::m:.
    StringBuffer sb=new StringBuffer();
    sb.append(AbstractLogger.dateFormat.format(timestamp));
    sb.append(":");
    sb.append(severityName(severity));
    sb.append(":");
    sb.append(":");
    if(message!=null) sb.append(message);
    sb.append(":");
    if(throwable!=null) sb.append(throwable);
    return(sb.toString());
}
/**Unknown severities are named "severity" followed by their value
*/
public String severityName(short severity){
    
    String s;
    try{

        s=Severity.INDEX.index(severity).toString();
    }
    catch(NotFoundException e){

        // Example: an unlisted severity 7 is named severity7.
        s="severity"+severity;
    }
    return(s);
}
public short getSeverity(){

   return(severity);
}
public Object getMessage(){

   return(message);
}
public Throwable getThrowable(){

   return(throwable);
}
public Date getTimestamp(){
   
   return(timestamp);
}
}
