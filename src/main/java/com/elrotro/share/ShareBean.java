/*
 * A plain mutable bean. Its two string properties stay null until their setters fill them from the
 * server's answer.
 */
package com.elrotro.share;

/** The server's answer to a share request. */
public class ShareBean
{
    private String orderId;
    private String shareType;

    public String getOrderId()
    {
        return orderId;
    }

    public void setOrderId(String orderId)
    {
        this.orderId = orderId;
    }

    public String getShareType()
    {
        return shareType;
    }

    public void setShareType(String shareType)
    {
        this.shareType = shareType;
    }
}
