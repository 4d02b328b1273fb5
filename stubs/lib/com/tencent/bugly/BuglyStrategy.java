/* Stand-in for Bugly (com.tencent.bugly): the init options; the app sets none. */
package com.tencent.bugly;

public class BuglyStrategy {
}
