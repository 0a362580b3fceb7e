/*
 * Turns a value into a JSON request body. The adapter writes the value through a UTF-8 writer into
 * an in-memory buffer, and the bytes are then wrapped as a payload typed application/json.
 */
package app.network.converter;

import app.datastore.BufferOutputStream;
import app.di3.ViewBindings;

import bytes.ByteSequence;
import bytes.DataBuffer;

import http.BodyConverter;

import httpbody.ContentType;
import httpbody.RequestPayload;

import json.JsonCodec;
import json.ValueAdapter;

import stream.JsonOutput;

import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;

public final class JsonRequestBodyConverter implements BodyConverter {
    /**
     * Parsed once and shared by every request this converter builds.
     */
    public static final ContentType JSON_MEDIA_TYPE = ViewBindings.parseContentType("application/json; charset=UTF-8");
    public final ValueAdapter adapter;
    public final JsonCodec gson;

    public JsonRequestBodyConverter(JsonCodec gson, ValueAdapter adapter) {
        this.gson = gson;
        this.adapter = adapter;
    }

    @Override
    public final Object convert(Object value) {
        DataBuffer buffer = new DataBuffer();
        OutputStreamWriter outputStreamWriter = new OutputStreamWriter(new BufferOutputStream(buffer), StandardCharsets.UTF_8);
        JsonOutput jsonOutput = this.gson.newJsonWriter(outputStreamWriter);
        this.adapter.write(jsonOutput, value);
        // Closing flushes the writer's internal buffer into the DataBuffer. If the bytes were read
        // before this, trailing JSON could be missing.
        jsonOutput.close();
        // Reading buffer.size bytes takes everything that was written, so the payload holds the
        // complete document.
        ByteSequence content = buffer.readBytes(buffer.size);
        return RequestPayload.create(JSON_MEDIA_TYPE, content);
    }
}
