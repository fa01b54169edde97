/* Stand-in for the closed Umeng update SDK: the update found by a check; the stand-in never finds one. */
package com.umeng.update;

public class UpdateResponse {
}
