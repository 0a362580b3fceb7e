/*
 * Extension helpers on File. Two of them split the file name at its last dot, one reads the whole
 * file as UTF-8 text, and one builds an image_cache path under the receiver.
 */
package app.files

import app.shared.ViewUtils
import java.io.File
import java.io.FileInputStream

public fun File.fileExtension(): String {
        // A name with no dot gives an empty string, and "a.tar.gz" gives "gz".
        return name.substringAfterLast('.', "")
}

public fun File.fileNameWithoutExtension(): String {
        // A name with no dot is returned whole, and "a.tar.gz" gives "a.tar".
        return name.substringBeforeLast(".")
}

public fun File.readText(): String {
        // use closes the reader, and with it the stream, even when reading throws.
        return FileInputStream(this).reader(Charsets.UTF_8).use {
                return@use ViewUtils.readText(it)
        }
}

public fun File.resolveImageCacheDir(): File {
         return File("image_cache").let {
                if (it.isAbsolute) {
                        return@let it
                } else {
                        val parentDirPath = this.toString()
                        // A separator is added only when one is needed, so both "/data/app" and
                        // "/data/app/" give "/data/app/image_cache", and an empty receiver path
                        // gives just "image_cache".
                        return@let if (parentDirPath.isNotEmpty() && parentDirPath.last() != File.separatorChar) {
                                // if it's not empty and doesn't end with a separator
                                File("$parentDirPath${File.separatorChar}$it")
                        } else {
                                File("$parentDirPath$it")
                        }
                }
        }
}
