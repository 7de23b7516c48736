// Stand-in for the Tapjoy SDK's action request type (see Tapjoy).
package com.tapjoy;

public class TJActionRequest
{
}
