/*
 * Wraps org.json values in one node type that either holds a parsed JSONObject or JSONArray
 * directly or is a lazy view into a parent node, addressed by key or index. Reads walk up the
 * parent chain only when a getter runs, and they cache any object or array they find. A failed
 * lookup or a type mismatch yields null rather than throwing. Scalars have no standalone holder,
 * so they live as element 0 of a one-element array. rawString turns a node back into JSON text and
 * drives toString, equals and hashCode.
 */
package android.magic.sdk

import java.io.File
import java.io.FileInputStream
import java.io.InputStream
import java.nio.charset.StandardCharsets

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class JSON {
  private var jsonObject: JSONObject? = null
  private var jsonArray: JSONArray? = null
  private var parent: JSON? = null
  private var name: String? = null
  private var index: Int? = null

  /**
   * Tries an object, then an array, then a bare scalar; if every parse fails, the node holds
   * nothing and every getter returns null.
   */
  constructor(bytes: ByteArray) {
    val string = String(bytes, StandardCharsets.UTF_8)

    try {
      jsonObject = JSONObject(string)
    } catch (e: JSONException) {
      try {
        jsonArray = JSONArray(string)
      } catch (e: JSONException) {
        // Handle a scalar value at top-level by wrapping it in a one-element array:
        try {
          // Example: the text 42 becomes [42], and this node turns into a view of element 0 of
          // that array.
          val json = JSON(JSONArray("[" + string + "]"))
          json.getJSONArray()?.also { jsonArray ->
            if (jsonArray.length() == 1) {
              parent = json
              index = 0
            }
          }
        } catch (e: JSONException) {}
      }
    }
  }

  constructor(inputStream: InputStream) : this(
    inputStreamToByteArray(inputStream) ?: ByteArray(0)
  )

  constructor(file: File) : this(
    inputStreamToByteArray(FileInputStream(file), true) ?: ByteArray(0)
  )

  constructor(value: Boolean) {
    // Each primitive constructor stores the value as element 0 of a fresh array, so it is read
    // through the same parent and index path as parsed scalars.
    val jsonArray = JSONArray()
    jsonArray.put(value)
    parent = JSON(jsonArray)
    index = 0
  }

  constructor(value: Int) {
    val jsonArray = JSONArray()
    jsonArray.put(value)
    parent = JSON(jsonArray)
    index = 0
  }

  constructor(value: Long) {
    val jsonArray = JSONArray()
    jsonArray.put(value)
    parent = JSON(jsonArray)
    index = 0
  }

  constructor(value: Double) {
    val jsonArray = JSONArray()
    jsonArray.put(value)
    parent = JSON(jsonArray)
    index = 0
  }

  constructor(value: String) {
    val jsonArray = JSONArray()
    jsonArray.put(value)
    parent = JSON(jsonArray)
    index = 0
  }

  /**
   * Builds JSON text from each element's rawString and parses it through the byte-array
   * constructor.
   */
  constructor(value: List<JSON>) : this(
    StringBuilder()
      .append("[")
      .append(value.map { it.rawString() ?: "" }.joinToString(","))
      .append("]")
      .toString()
      .toByteArray(StandardCharsets.UTF_8)
  )

  /**
   * Keys are escaped with JSONObject.quote before the text is parsed again.
   */
  constructor(value: Map<String, JSON>) : this(
    StringBuilder()
      .append("{")
      .append(value.map { "${JSONObject.quote(it.key)}:${it.value.rawString() ?: ""}" }.joinToString(","))
      .append("}")
      .toString()
      .toByteArray(StandardCharsets.UTF_8)
  )

  private constructor(jsonArray: JSONArray) {
    this.jsonArray = jsonArray
  }

  /**
   * Child views only record the address; nothing is checked until a getter runs, so get never
   * fails for a missing key or index.
   */
  private constructor(parent: JSON, name: String) {
    this.parent = parent
    this.name = name
  }

  private constructor(parent: JSON, index: Int) {
    this.parent = parent
    this.index = index
  }

  private fun <T> getValue(
    fromParentObject: JSONObject.(name: String) -> T,
    fromParentArray: JSONArray.(index: Int) -> T,
  ): T? {
    // name wins over index, and a node with neither has no parent value; a JSONException from a
    // missing key or a wrong type becomes null.
    return try {
      if (name != null) {
        parent?.getJSONObject()?.fromParentObject(name!!)
      } else if (index != null) {
        parent?.getJSONArray()?.fromParentArray(index!!)
      } else {
        null
      }
    } catch (e: JSONException) {
      null
    }
  }

  private fun getJSONObject(): JSONObject? =
    jsonObject ?: getValue({ name -> getJSONObject(name) }, { index -> getJSONObject(index) }).also {
      jsonObject = it
    }

  private fun getJSONArray(): JSONArray? =
    jsonArray ?: getValue({ name -> getJSONArray(name) }, { index -> getJSONArray(index) }).also {
      jsonArray = it
    }

  operator fun get(name: String): JSON = JSON(this, name)

  operator fun get(index: Int): JSON = JSON(this, index)

  fun getBoolean(): Boolean? = getValue({ name -> getBoolean(name) }, { index -> getBoolean(index) })

  fun getInt(): Int? = getValue({ name -> getInt(name) }, { index -> getInt(index) })

  fun getLong(): Long? = getValue({ name -> getLong(name) }, { index -> getLong(index) })

  fun getDouble(): Double? = getValue({ name -> getDouble(name) }, { index -> getDouble(index) })

  fun getString(): String? = getValue({ name -> getString(name) }, { index -> getString(index) })

  /**
   * For length 0 the range 0..-1 is empty, which gives an empty list rather than null.
   */
  fun getList(): List<JSON>? = getJSONArray()
    ?.length()
    ?.let { 0.rangeTo(it - 1).map { index ->
      JSON(this, index)
    } }

  /**
   * A HashMap is used, so the source object's key order is not kept.
   */
  fun getMap(): Map<String, JSON>? = getJSONObject()?.keys()?.asSequence()?.map { name ->
    name to JSON(this, name)
  }?.toMap(HashMap())

  fun rawBytes(): ByteArray? = rawString()?.toByteArray(StandardCharsets.UTF_8)

  fun rawString(): String? {
    getJSONObject()?.let { return it.toString() }
    getJSONArray()?.let { return it.toString() }
    getBoolean()?.let { return it.toString() }
    // A double is printed here only when it has a fractional part: 2.5 gives "2.5", while 3.0
    // fails the check and getLong prints it as "3".
    getDouble()?.let { if (it.toLong().toDouble() != it) return it.toString() }
    getLong()?.let { return it.toString() }
    // Strings are quoted and escaped again so the result stays valid JSON.
    getString()?.let { return JSONObject.quote(it) }
    return null
  }

  override fun toString(): String = rawString() ?: ""

  override fun equals(other: Any?): Boolean {
    if (other !is JSON) return false
    // The elvis binds tighter than ==, so if the other node has no list this returns false instead
    // of comparing with null.
    getList()?.let { list -> return list == other.getList() ?: return false }
    getMap()?.let { map -> return map == other.getMap() ?: return false }
    getBoolean()?.let { boolean -> return boolean == other.getBoolean() ?: return false }
    // An integral double skips this step and is compared as a long below.
    getDouble()?.also { double ->
      if (double.toLong().toDouble() != double) other.getDouble()?.let { return double == it }
    }
    getLong()?.let { long -> return long == other.getLong() ?: return false }
    getString()?.let { string -> return string == other.getString() ?: return false }
    // A missing value equals only another missing one.
    return other.rawString() == null
  }

  /**
   * Lists and maps hash by their element nodes; other values hash by their JSON text.
   */
  override fun hashCode(): Int = (getList() ?: getMap() ?: rawString()).hashCode()
}
