// Stand-in for the Tapjoy SDK's error type (see Tapjoy).
package com.tapjoy;

public class TJError
{
}
