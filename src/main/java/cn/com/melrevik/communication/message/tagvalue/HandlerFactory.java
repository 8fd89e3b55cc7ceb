package cn.com.melrevik.communication.message.tagvalue;

import cn.com.melrevik.communication.message.enumerate.ETagType;

import java.util.HashMap;
import java.util.Map;

public class HandlerFactory {
	private static HandlerFactory sharedInstance;
	private Map<ETagType, StringValueHandler> handlers;

	private HandlerFactory() {
		this.handlers = new HashMap<ETagType,StringValueHandler>();
		initHandlers();
	}

	private final void initHandlers()  {
		try{
			this.handlers.put(ETagType.S, new StringValueHandler4asc());
			this.handlers.put(ETagType.N, new StringValueHandler4cn());
			this.handlers.put(ETagType.U, new StringValueHandler4utf());
			this.handlers.put(ETagType.H, new StringValueHandler4hex());
			this.handlers.put(ETagType.G, new StringValueHandler4gbk()); 
		}catch(TagValueException localParseException){

		}
	}

	public static HandlerFactory instance() {
		if (sharedInstance == null) {
			sharedInstance = new HandlerFactory();
		}
		return sharedInstance;
	}

	public StringValueHandler getStringValueHandle(ETagType sType)  {
		try{
			return this.handlers.get(sType);
		}catch(TagValueException localParseException){

		}
		return null;
	}
}
