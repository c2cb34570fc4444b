package com.mironix.android.clientapi;

/**
 * Purchase parameter value object.
 * Following parameters are supported.
 */
public class PurchaseParam
{
    /**
     * Name of the product.
     */
    public static final PurchaseParam PRODUCT_NAME = new PurchaseParam("productname");
    /**
     * Name of the service.
     */
    public static final PurchaseParam SERVICE_NAME = new PurchaseParam("servicename");
    public static final PurchaseParam MYID         = new PurchaseParam("myid");
    /**
     * Country in which the purchase is made.
     */
    public static final PurchaseParam COUNTRY      = new PurchaseParam("country");
    /**
     * This should be a unique id on your side for the user.
     */
    public static final PurchaseParam EXTERNAL_UID = new PurchaseParam("externaluid");
    
    final private String value;

    private PurchaseParam(String value)
    {
        this.value = value;
    }

    @Override
    public boolean equals(final Object o)
    {
        if (this == o)
        {
            return true;
        }

        if (o == null || getClass() != o.getClass())
        {
            return false;
        }

        PurchaseParam that = (PurchaseParam) o;

        if (value != null ? !value.equals(that.value) : that.value != null)
        {
            return false;
        }

        return true;
    }

    @Override
    public int hashCode()
    {
        return value != null ? value.hashCode() : 0;
    }

    @Override
    public String toString()
    {
        return value;
    }

   
}
