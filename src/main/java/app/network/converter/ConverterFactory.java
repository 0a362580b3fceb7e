/*
 * Creates the HTTP body converters that serialize requests and parse responses. The kind field
 * picks the JSON library. With kind 0 the delegate is used as a JsonCodec, and with any other kind
 * it is used as a Moshi instance. Both paths look up an adapter for the target Type and wrap it in
 * a converter. For Moshi, only qualifier annotations are forwarded, which filterMarkedAnnotations
 * selects.
 */
package app.network.converter;

import adapters.Moshi;
import adapters.QualifierMarker;

import converters.MoshiRequestBodyConverter;
import converters.MoshiResponseBodyConverter;

import http.BodyConverter;
import http.BodyConverterFactory;
import http.MetricsCollector;

import io.sentry.R0_2;

import json.JsonCodec;
import json.ValueAdapter;

import reflect.TypeReference;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

public final class ConverterFactory extends BodyConverterFactory {
    public final Object delegate;
    /**
     * Must agree with the delegate's real type, or the casts below throw ClassCastException.
     */
    public final int kind;

    public ConverterFactory(int kind, Object delegate) {
        this.kind = kind;
        this.delegate = delegate;
    }

    /**
     * Keeps only the annotations whose own annotation type carries QualifierMarker. Insertion
     * order is preserved, and equal annotations collapse into one entry. The set is allocated only
     * on the first match, so an empty or unmarked input returns the shared empty set, and the
     * result can never be modified.
     */
    public static Set filterMarkedAnnotations(Annotation[] annotationArr) {
        Set<Annotation> set = null;
        for (Annotation annotation : annotationArr) {
            if (annotation.annotationType().isAnnotationPresent(QualifierMarker.class)) {
                if (set == null) {
                    set = new LinkedHashSet<>();
                }
                set.add(annotation);
            }
        }
        return set != null ? Collections.unmodifiableSet(set) : Collections.emptySet();
    }

    @Override
    public final BodyConverter requestBodyConverter(Type type, Annotation[] parameterAnnotations, Annotation[] methodAnnotations, MetricsCollector metricsCollector) {
        ValueAdapter adapter;
        switch (this.kind) {
            case 0:
                TypeReference typeReference = new TypeReference(type);
                JsonCodec codec = (JsonCodec) this.delegate;
                adapter = codec.getAdapter(typeReference);
                return new JsonRequestBodyConverter(codec, adapter);
            default:
                // Only parameter annotations are searched for qualifiers, and method annotations
                // play no part in choosing the adapter.
                Set set = filterMarkedAnnotations(parameterAnnotations);
                return new MoshiRequestBodyConverter(((Moshi) this.delegate).adapter(type, set, null));
        }
    }

    @Override
    public final BodyConverter responseBodyConverter(Type type, Annotation[] annotationArr, MetricsCollector metricsCollector) {
        switch (this.kind) {
            case 0:
                TypeReference typeReference = new TypeReference(type);
                JsonCodec codec = (JsonCodec) this.delegate;
                // The response side uses the same codec and adapter lookup as the request side, so
                // both directions serialize the type with one adapter.
                return new R0_2(2, codec, codec.getAdapter(typeReference), false);
            default:
                return new MoshiResponseBodyConverter(((Moshi) this.delegate).adapter(type, filterMarkedAnnotations(annotationArr), null));
        }
    }
}
