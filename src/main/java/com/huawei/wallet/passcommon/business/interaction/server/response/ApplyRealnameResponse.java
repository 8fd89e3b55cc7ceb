/*
 * Models the server's reply to a real-name application: an error block, a message, channel
 * parameters and a list of named strategy values. The two nested classes are static, so they can
 * be built and parsed without an enclosing response instance.
 */
package com.huawei.wallet.passcommon.business.interaction.server.response;

import com.huawei.server.uniwallet.response.CardServerBaseResponse;
import com.huawei.wallet.passcommon.business.interaction.server.entity.ErrorInfo;

import java.util.List;

public class ApplyRealnameResponse
        extends CardServerBaseResponse
{
    public ErrorInfo errorInfo;

    public String message;

    public ChannelParams channelParams;

    /**
     * Returned by reference, not copied, so edits made through the getter's result change this
     * response's list; it stays null until set.
     */
    public List<Strategy> strategyList;

    public ChannelParams getChannelParams()
    {
        return channelParams;
    }

    public ErrorInfo getErrorInfo()
    {
        return errorInfo;
    }

    public String getMessage()
    {
        return message;
    }

    public List<Strategy> getStrategyList()
    {
        return strategyList;
    }

    public void setChannelParams(ChannelParams channelParams)
    {
        this.channelParams = channelParams;
    }

    public void setErrorInfo(ErrorInfo errorInfo)
    {
        this.errorInfo = errorInfo;
    }

    public void setMessage(String message)
    {
        this.message = message;
    }

    public void setStrategyList(List<Strategy> strategyList)
    {
        this.strategyList = strategyList;
    }

    /**
     * Wraps the single channel code held in channelParams.
     */
    public static class ChannelParams
    {
        public String channelCode;

        public String getChannelCode()
        {
            return channelCode;
        }

        public void setChannelCode(String channelCode)
        {
            this.channelCode = channelCode;
        }
    }

    /**
     * One name and value pair of the strategy list; both parts are plain strings and nothing here
     * parses them.
     */
    public static class Strategy
    {
        public String strategyValue;

        public String strategyName;

        public String getStrategyName()
        {
            return strategyName;
        }

        public String getStrategyValue()
        {
            return strategyValue;
        }

        public void setStrategyName(String strategyName)
        {
            this.strategyName = strategyName;
        }

        public void setStrategyValue(String strategyValue)
        {
            this.strategyValue = strategyValue;
        }
    }
}
