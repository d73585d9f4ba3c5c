/*
 * Declares a FileProvider subclass with no behaviour of its own.
 */
package com.orange.advertisement.tengxun;

import androidx.core.content.FileProvider;

public class TengXunFileProvider extends FileProvider {
}
